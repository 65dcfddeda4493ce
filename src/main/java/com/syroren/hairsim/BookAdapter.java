/*
 * Feeds the book grid with one cell per pair of colorized hairstyle and available perspective from
 * the fragment's project. Positions are laid out hairstyle by hairstyle: each hairstyle fills
 * numPerspectives consecutive cells, and onBindViewHolder decodes a position back into that pair
 * before configuring the cell's combination view, while onCreateViewHolder inflates book_item into
 * a BookItemVH.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairzapp.R;

public final class BookAdapter extends RecyclerView.Adapter {
  final BookFragment fragment;
  private Context context;

  @Override
  public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final BookFragment.BookItemVH bookItemVH = (BookFragment.BookItemVH) holder;
    bookItemVH.combinationView.setTagPrefix("Book");

    // The hairstyle index is position / numPerspectives and the perspective index is position %
    // numPerspectives; with numPerspectives 3, position 7 gives hairstyle 2 and
    // availablePerspectives.get(1).
    final ColorizedHairstyle colorizedHairstyle = fragment.project.getColorizedHairstyles(
        fragment.getRealm()).get(position / fragment.numPerspectives);

    final Integer perspective = fragment.availablePerspectives.get(
        position % fragment.numPerspectives);

    bookItemVH.combinationView.setTag(fragment.project.getLastHairstyle() + "-" +
        colorizedHairstyle.getImageId() +
        HairzappApplication.getModeName(perspective));
    bookItemVH.combinationView.setMode(CombinationMode.BOOK);
    bookItemVH.combinationView.setProject(fragment.project);
    bookItemVH.combinationView.setPerspective(perspective);
    bookItemVH.combinationView.setCombination(colorizedHairstyle);
    // isFavorite is read only after setCombination, so the star reflects the combination just set.
    bookItemVH.ivFavorite
        .setImageResource(bookItemVH.combinationView.isFavorite() ?
            R.drawable.ic_is_favorite_on : R.drawable.ic_is_favorite);
  }

  LayoutInflater inflater;

  public BookAdapter(BookFragment fragment, Context context) {
    this.fragment = fragment;

    this.context = context;
    setHasStableIds(true);

    inflater = (LayoutInflater) HairzappApplication.getInstance()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public final int getItemCount() {
    // Matches the decoding in onBindViewHolder: 4 hairstyles with 3 perspectives give 12 cells,
    // and an empty list gives 0.
    return fragment.numPerspectives * fragment.project.getColorizedHairstyles(
        fragment.getRealm()).size();
  }

  @Override
  public final long getItemId(int position) {
    // The id is the position itself, which setHasStableIds(true) in the constructor relies on.
    return position;
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    final View cardView = inflater.inflate(R.layout.book_item, viewGroup, false);
    return new BookFragment.BookItemVH(fragment, cardView);
  }
}
