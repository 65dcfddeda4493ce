package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;

/**
 * Drag-to-reorder callback for favorites. A move goes to the listener only when item and target
 * report the same view type.
 */
public final class FavoritesTouchCallback extends android.support.v7.widget.helper.ItemTouchHelper.Callback {

    private final ItemMoveListener moveListener;

    final FavoritesFragment fragment;

    public FavoritesTouchCallback(FavoritesFragment fragment, ItemMoveListener moveListener) {
        this.fragment = fragment;
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return 995391;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder item, RecyclerView.ViewHolder target) {
        // Holders with different view types are refused, so moveItem never receives that pair.
        if (item.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        moveListener.moveItem(item.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }
}
