/*
 * Reports banner ad events on the favorites screen as advertising events whose names end in Fav.
 * This keeps them apart from the community banner's events. The fragment reference is held but not
 * read.
 */
package com.syroren.hairsim;

import com.google.android.gms.ads.AdListener;

final class FavoritesAdListener extends AdListener  {
    final FavoritesFragment fragment;
    FavoritesAdListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        HairzappApplication.trackSimpleEvent("advertising", "banner-onAdFailedToLoadFav");

    }
    @Override
    public void onAdOpened() {
        HairzappApplication.trackSimpleEvent("advertising", "banner-onAdOpenedFav");

    }
    @Override
    public void onAdLeftApplication() {
        HairzappApplication.trackSimpleEvent("advertising", "banner-onAdLeftApplicationFav");
    }
}
