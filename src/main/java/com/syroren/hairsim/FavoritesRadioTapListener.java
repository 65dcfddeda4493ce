/*
 * Click handler that forwards every click to the fragment's radioClicked, whatever view was
 * tapped.
 */
package com.syroren.hairsim;

import android.view.View;

final class FavoritesRadioTapListener implements View.OnClickListener {
    final FavoritesFragment fragment;
    FavoritesRadioTapListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View n) {
        fragment.radioClicked();
    }
}
