/*
 * Fills FavoritesFragment's five bound views from its layout and clears them on unbind. Each
 * lookup throws if its id is missing or the view has another type. The layout must therefore hold
 * the recycler, the radios-and-grid container, the empty text, the radio group and the banner ad
 * view. unbind nulls every field and then the target, so calling it twice throws
 * IllegalStateException.
 */
package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.syroren.hairzapp.R;

public class FavoritesFragment_ViewBinding<T extends FavoritesFragment> implements Unbinder {
    protected T target;

    /**
     * The constructor keeps the target as well as binding it, so unbind later knows which
     * fragment's fields to clear.
     */
    public FavoritesFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.rvFavorites = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'rvFavorites'", RecyclerView.class);
        target.llRadiosAndGridView = Utils.findRequiredViewAsType(source, R.id.llRadiosAndGrid, "field 'llRadiosAndGridView'", LinearLayout.class);
        target.tvFavoritesEmpty = Utils.findRequiredViewAsType(source, R.id.tvFavoritesEmpty, "field 'tvFavoritesEmpty'", TextView.class);
        target.rgNumColumns = Utils.findRequiredViewAsType(source, R.id.rgColumnRadios, "field 'rgNumColumns'", RadioGroup.class);
        target.hairzappBannerAd = Utils.findRequiredViewAsType(source, R.id.adHairzappBannerFavorites, "field 'hairzappBannerAd'", AdView.class);
    }

    @Override
    public void unbind() {
        final T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvFavorites = null;
        target.llRadiosAndGridView = null;
        target.tvFavoritesEmpty = null;
        target.rgNumColumns = null;
        target.hairzappBannerAd = null;

        this.target = null;
    }
}
