package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.ColorizedHairstyle;

/**
 * Selects the clicked cell's colorized hairstyle and perspective, then switches to the hair tab.
 */
final class BookItemClickListener implements View.OnClickListener {
  final BookFragment.BookItemVH holder;
  final BookFragment fragment;

  BookItemClickListener(BookFragment.BookItemVH holder, BookFragment fragment) {
    this.holder = holder;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view2) {
    final int index = holder.d();
    if (index < 0) return;
    // Uses the same division and remainder by numPerspectives as BookAdapter, so the selection
    // matches the cell shown.
    final ColorizedHairstyle colorizedHairstyle = holder.fragment.project.getColorizedHairstyles(
        holder.fragment.getRealm()).get(index / holder.fragment.numPerspectives);
    final Integer perspective = holder.fragment.availablePerspectives.get(
        index % holder.fragment.numPerspectives);
    holder.fragment.getRealm().b();
    holder.fragment.project.selectColorized(colorizedHairstyle);
    holder.fragment.getRealm().c();
    holder.fragment.setCurrentPerspective(perspective);
    holder.fragment.gotoTab(HairFragment.class);
  }
}
