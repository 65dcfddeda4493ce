/*
 * Opens a tapped book cell in the hair tab. It decodes the adapter position into a hairstyle and a
 * perspective with the same division and remainder as BookAdapter, stores the hairstyle as the
 * project's last one, sets the perspective and switches tabs.
 */
package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.ColorizedHairstyle;

final class BookItemClickListener implements View.OnClickListener {
  final BookFragment.BookItemVH holder;
  final BookFragment fragment;

  BookItemClickListener(BookFragment.BookItemVH holder, BookFragment fragment) {
    this.holder = holder;
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    final int index = holder.getAdapterPosition();
    // getAdapterPosition returns -1 while the holder has no bound position, so such taps are
    // dropped.
    if (index < 0) return;
    final ColorizedHairstyle colorizedHairstyle = holder.bookFragment.project.getColorizedHairstyles(
        holder.bookFragment.getRealm()).get(index / holder.bookFragment.numPerspectives);
    final Integer perspective = holder.bookFragment.availablePerspectives.get(
        index % holder.bookFragment.numPerspectives);
    // Realm objects may only be changed inside a write transaction, hence the begin and commit
    // around the setter.
    holder.bookFragment.getRealm().beginTransaction();
    holder.bookFragment.project.setLastHairstyle(colorizedHairstyle);
    holder.bookFragment.getRealm().commitTransaction();
    holder.bookFragment.setCurrentPerspective(perspective);
    holder.bookFragment.gotoTab(HairFragment.class);
  }
}
