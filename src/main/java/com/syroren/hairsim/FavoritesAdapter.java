/*
 * Binds the current project's favorites to grid cells, keeps a set of selected favorite ids and
 * swaps entries when a cell is dragged. Stable ids come from each favorite's id, so a selection
 * follows its favorite rather than a position. moveItem writes to the Realm-backed list and so
 * needs the fragment's Realm.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairsim.model.Favorite;
import com.syroren.hairzapp.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import io.realm.RealmList;

public final class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    final FavoritesFragment fragment;
    private Context context;
    RealmList<Favorite> items;
    private boolean selectionMode;
    /** Ids of the selected favorites; a bound cell's mark follows it. */
    final Set<Long> selectedIds = new HashSet<>();


    LayoutInflater inflater = (LayoutInflater) HairzappApplication.getInstance()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    public FavoritesAdapter(FavoritesFragment fragment, Context context, RealmList<Favorite> items) {
        this.fragment = fragment;
        // Stable ids, supplied by getItemId, let RecyclerView match cells to favorites across
        // moves.
        setHasStableIds(true);
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                R.layout.favorite_item,
                parent,
                false
        );

        FavoritesFragment.FavoriteVH favoriteVH = new FavoritesFragment.FavoriteVH(fragment, itemView);

        return favoriteVH;
    }

    @Override
    public long getItemId(int position) {
        Favorite f = items.get(position);
        return f.getId();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FavoritesFragment.FavoriteVH holder = (FavoritesFragment.FavoriteVH) viewHolder;
        holder.combinationView.setTagPrefix("Fav");
        holder.combinationView.setMode(CombinationMode.FAVORITE);
        holder.combinationView.applyFavorite(items.get(position));
        // selectionMode is read only while binding, so after setSelectionMode the cells already
        // shown keep their mark visibility until they are bound again.
        holder.ivSelected.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.ivSelected.setSelected(selectedIds.contains(getItemId(position)));
        holder.dragHandle.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    void toggleSelected(FavoritesFragment.FavoriteVH holder) {
        // Set.remove returns false when the id was absent, so one call both tests and clears. For
        // example, id 7 absent is added and shows selected; a second tap removes it.
        if (!selectedIds.remove(holder.getItemId())) selectedIds.add(holder.getItemId());
        holder.ivSelected.setSelected(selectedIds.contains(holder.getItemId()));
    }

    /* ItemMoveListener */

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // items is a RealmList, so the swap must run inside a write transaction on the fragment's
        // Realm. The notify call sits within it, so the cell moves along with the data.
        fragment.getRealm().beginTransaction();
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        fragment.getRealm().commitTransaction();
    }


}
