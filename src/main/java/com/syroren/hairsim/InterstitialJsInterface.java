/*
 * Bridge whose annotated methods JavaScript in a WebView can call: sharing JSON data through
 * AppUtils, asking the activity to enable location, and logging analytics events.
 */
package com.syroren.hairsim;

import android.webkit.JavascriptInterface;

import com.syroren.hairsim.imageloader.AppUtils;

import java.util.regex.Pattern;

final class InterstitialJsInterface {
    final NetworkInterstitialActivity activity;
    InterstitialJsInterface(NetworkInterstitialActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void sendZappFile(String jsonData) {
        AppUtils.shareHairdresser(activity, jsonData);
    }

    @JavascriptInterface
    public final void requestLocationPermissions() {
        activity.enableLocation(true);
    }

    @JavascriptInterface
    public final void trackEvent(String joinedCategoryActionLabel) {
        // split takes a regex, so the plus is quoted to split on the literal character;
        // "ui+tap+banner" gives three parts and is tracked, while "a+b" or "a+b+c+d" is dropped.
        String[] splitted = joinedCategoryActionLabel.split(Pattern.quote("+"));
        if (splitted.length == 3) {
            HairzappApplication.trackLabeledEvent(splitted[0], splitted[1], splitted[2]);
        }
    }
}
