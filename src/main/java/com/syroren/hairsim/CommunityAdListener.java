package com.syroren.hairsim;

import com.google.android.gms.ads.AdListener;

/**
 * Banner ad listener for the community screen; each callback sends one advertising analytics
 * event.
 */
final class CommunityAdListener extends AdListener  {
    final CommunityFragment fragment;
    CommunityAdListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Code to be executed when an ad request fails.
        // The error code is not part of the event, so all failure kinds are counted together.
        HairzappApplication.trackSimpleEvent("advertising", "banner-onAdFailedToLoad");

    }
    @Override
    public void onAdOpened() {
        // Code to be executed when an ad opens an overlay that
        // covers the screen.
        HairzappApplication.trackSimpleEvent("advertising", "banner-onAdOpened");

    }
    @Override
    public void onAdLeftApplication() {
        // Code to be executed when the user has left the app.
        HairzappApplication.trackSimpleEvent("advertising", "banner-onAdLeftApplication");
    }
}
