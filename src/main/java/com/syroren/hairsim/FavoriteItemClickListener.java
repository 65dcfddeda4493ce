/*
 * Handles a tap on a favorites cell. Depending on the fragment's current mode, it either opens the
 * tapped favorite in the hair tab or toggles its selection in the adapter. The cell's adapter
 * position indexes the current project's favorites list, so that list and the adapter must keep
 * the same order.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.Toast;

import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairzapp.R;

import io.realm.RealmList;

final class FavoriteItemClickListener implements View.OnClickListener {
    final FavoritesFragment.FavoriteVH holder;
    final FavoritesFragment fragment;
    FavoriteItemClickListener(FavoritesFragment.FavoriteVH holder, FavoritesFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final int position = holder.getAdapterPosition();

        RealmList<Favorite> favorites = holder.fragment.getCurrentProject().getFavorites();

        // The index from holder.getAdapterPosition() is used directly on the current project's favorites list.
        final Favorite f = favorites.get(position);

        // mode 0 opens the favorite, mode 1 selects up to four favorites
        if(holder.fragment.currentMode == 0) {

            // setLastHairstyle changes the managed project, so it runs between begin and commit.
            // The chosen hairstyle is the colorId 0 variant of the favorite's hairstyle.
            holder.fragment.getRealm().beginTransaction();
            holder.fragment.getCurrentProject().setLastHairstyle(
                    holder.fragment.getRealm().where(ColorizedHairstyle.class).
                            equalTo("hairstyleId", f.getHairstyle().getHairstyleId()).
                            equalTo("colorId", 0).findFirst());
            holder.fragment.setCurrentPerspective(f.getPerspective());
            holder.fragment.getRealm().commitTransaction();
            // The favorite's hash and perspective are stored on the fragment before the tab
            // switch, for the hair tab to use.
            holder.fragment.setFavoriteHash(f.getHash());
            holder.fragment.gotoTab(HairFragment.class);
        } else if (holder.fragment.currentMode == 1) {
            // At four selections a further unselected cell is refused with a toast. An already
            // selected cell can still be toggled off; for example, with four selected, tapping one
            // of them leaves three.
            if(holder.fragment.getSelectedFavorites().size() >= 4 && !holder.ivSelected.isSelected() ) {
                Toast.makeText(holder.fragment.getContext(), R.string.favoritesTooMuchSelected, Toast.LENGTH_LONG).show();
            } else {
                fragment.favoritesAdapter.toggleSelected(holder);
            }
        } else {
            fragment.favoritesAdapter.toggleSelected(holder);
        }
    }
}
