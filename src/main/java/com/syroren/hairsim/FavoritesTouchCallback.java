package com.syroren.hairsim;

import android.support.v7.widget.fb;

/**
 * Drag-to-reorder callback for favorites. A move goes to the listener only when item and target
 * report the same e() value.
 */
public final class FavoritesTouchCallback extends android.support.v7.widget.a.g {

    private final ItemMoveListener moveListener;

    final FavoritesFragment fragment;

    public FavoritesTouchCallback(FavoritesFragment projectFragment, ItemMoveListener moveListener) {
        this.fragment = projectFragment;
        this.moveListener = moveListener;
    }

    @Override
    public int a() {
        return 995391;
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public boolean d() {
        return false;
    }

    @Override
    public void h() {
    }

    @Override
    public boolean a(fb item, fb target) {
        // Holders with different e() values are refused, so moveItem never receives that pair.
        if (item.e() != target.e()) {
            return false;
        }

        moveListener.moveItem(item.d(), target.d());
        return true;
    }
}
