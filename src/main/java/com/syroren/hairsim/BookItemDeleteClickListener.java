package com.syroren.hairsim;

import android.view.View;

/**
 * Calls saveFavorite on the cell's view, then passes the holder's index to the adapter's c().
 */
final class BookItemDeleteClickListener implements View.OnClickListener {
  final BookFragment.BookItemVH holder;
  final BookFragment fragment;

  BookItemDeleteClickListener(BookFragment.BookItemVH holder, BookFragment fragment) {
    this.holder = holder;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    holder.combinationView.saveFavorite();
    holder.fragment.mAdapter.c(holder.d());
  }
}
