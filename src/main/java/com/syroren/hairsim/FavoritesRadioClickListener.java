/*
 * Click handler that calls the fragment's radioClicked for any click, ignoring the clicked view.
 */
package com.syroren.hairsim;

import android.view.View;

final class FavoritesRadioClickListener implements View.OnClickListener {
    final FavoritesFragment fragment;
    FavoritesRadioClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View n) {
        fragment.radioClicked();
    }
}
