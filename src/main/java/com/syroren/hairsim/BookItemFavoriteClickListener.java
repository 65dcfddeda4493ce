package com.syroren.hairsim;

import android.view.View;

/**
 * Calls saveFavorite on the cell's view, then redraws the holder's cell so its star shows the new state.
 */
final class BookItemFavoriteClickListener implements View.OnClickListener {
  final BookFragment.BookItemVH holder;
  final BookFragment fragment;

  BookItemFavoriteClickListener(BookFragment.BookItemVH holder, BookFragment fragment) {
    this.holder = holder;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    holder.combinationView.saveFavorite();
    holder.bookFragment.mAdapter.notifyItemChanged(holder.getAdapterPosition());
  }
}
