package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syroren.hairzapp.R;

/**
 * Holder for one favorite cell. The selected state of ivSelected is what getSelectedFavorites
 * reads as this item's selection.
 */
public class FavoritesFragment$FavoriteVH extends RecyclerView.ViewHolder {

    @BindView(R.id.content) FrameLayout content;
    @BindView(R.id.drag_handle)
    ImageView dragHandle;
    @BindView(R.id.cvFavorite) CombinationView combinationView;
    @BindView(R.id.ivSelected) ImageView ivSelected;
    final FavoritesFragment fragment;

    public FavoritesFragment$FavoriteVH(FavoritesFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        // Fields are null until binding, so binding must come before the listeners are attached.
        ButterKnife.bind(this, itemView);

        combinationView.setOnClickListener(new FavoriteItemClickListener(this, fragment));
        dragHandle.setOnTouchListener(new FavoriteItemTouchListener(this, fragment));
    }
}
