/*
 * Binds the four views of one favorites cell into a FavoriteVH and clears them again on unbind.
 * The constructor fills the holder's fields from the cell view and throws if an id is missing or
 * has the wrong type. unbind nulls the fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.syroren.hairsim;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syroren.hairzapp.R;

public class FavoritesFragment$FavoriteVH_ViewBinding<T extends FavoritesFragment.FavoriteVH> implements Unbinder {
    protected T target;

    public FavoritesFragment$FavoriteVH_ViewBinding(T target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
        target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", ImageView.class);
        target.combinationView = Utils.findRequiredViewAsType(source, R.id.cvFavorite, "field 'combinationView'", CombinationView.class);
        target.ivSelected = Utils.findRequiredViewAsType(source, R.id.ivSelected, "field 'ivSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        final T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.content = null;
        target.dragHandle = null;
        target.combinationView = null;
        target.ivSelected = null;

        this.target = null;
    }
}
