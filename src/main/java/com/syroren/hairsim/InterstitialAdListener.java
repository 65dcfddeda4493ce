/*
 * Reports interstitial ad lifecycle events to tracking and counts each opened ad in the
 * numInterstitialsSeen pref, which ApiClient.join later sends to the server. On close it asks the
 * fragment for the next interstitial and records the close time.
 */
package com.syroren.hairsim;

import com.google.android.gms.ads.AdListener;

import com.syroren.hairsim.imageloader.ErrorCodes;

final class InterstitialAdListener extends AdListener {

    final HairFragment fragment;

    InterstitialAdListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The numeric failure code is sent as a readable label produced by
        // ErrorCodes.errorCodeName.
        HairzappApplication.trackLabeledEvent("advertising", "interstitial-onAdFailedToLoad", ErrorCodes.errorCodeName(errorCode));
    }

    @Override
    public void onAdOpened() {
        HairzappApplication.getInstance().incrementPref("numInterstitialsSeen");
        HairzappApplication.trackEvent("advertising", "interstitial-onAdOpened");
    }

    @Override
    public void onAdLeftApplication() {
        HairzappApplication.trackEvent("advertising", "interstitial-onAdLeftApplication");
    }

    @Override
    public void onAdClicked() {
        HairzappApplication.trackEvent("advertising", "interstitial-onAdClicked");
    }

    @Override
    public void onAdImpression() {
        HairzappApplication.trackEvent("advertising", "interstitial-onAdImpression");
    }

    @Override
    public void onAdClosed() {
        fragment.requestNewInterstitial();
        // The time is stamped on close rather than on open, so lastInterstitialTime marks when the
        // ad was dismissed.
        fragment.lastInterstitialTime = System.currentTimeMillis();
    }
}
