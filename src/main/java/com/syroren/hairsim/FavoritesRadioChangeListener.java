/*
 * Click handler that passes every click to the fragment's radioClicked; which view was clicked
 * does not matter.
 */
package com.syroren.hairsim;

import android.view.View;

final class FavoritesRadioChangeListener implements View.OnClickListener {
    final FavoritesFragment fragment;
    FavoritesRadioChangeListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View n) {
        fragment.radioClicked();
    }
}
