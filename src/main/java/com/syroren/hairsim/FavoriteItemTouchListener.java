package com.syroren.hairsim;

import android.view.MotionEvent;
import android.view.View;

final class FavoriteItemTouchListener implements View.OnTouchListener {
    final FavoritesFragment.FavoriteVH holder;
    final FavoritesFragment fragment;
    FavoriteItemTouchListener(FavoritesFragment.FavoriteVH holder, FavoritesFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_DOWN the holder goes to touchHelper.startDrag. Returning true consumes every touch, so
        // this view gets no click from them.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            holder.fragment.touchHelper.startDrag(holder);
        }

        return true;
    }
}
