/*
 * Exposes share, vote and event-tracking calls to JavaScript running in a WebView and hands each
 * one to the owning fragment or the application object. Only methods marked @JavascriptInterface
 * can be called from the page.
 */
package com.syroren.hairsim;

import android.webkit.JavascriptInterface;

import java.util.regex.Pattern;

public final class CommunityJsBridge {
    final CommunityFragment fragment;

    public CommunityJsBridge(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public final void shareViaFacebook(String imageId) {
        fragment.shareFacebookAction(imageId);
    }

    @JavascriptInterface
    public final void shareViaWhatsapp(String imageId) {
        fragment.shareWhatsappAction(imageId);
    }

    @JavascriptInterface
    public final void voteCasted(String contestEntryId) {
        HairzappApplication.getInstance().countVote();
    }

    @JavascriptInterface
    public final void trackEvent(String parameters)  {
        // split takes a regex, so Pattern.quote makes the plus literal. "cat+act+lbl" gives three
        // parts and is tracked. "a+b", "a+b+c+d" and "a+b+" are ignored: the last one loses its
        // trailing empty part and gives two.
        String[] values = parameters.split(Pattern.quote("+"));
        if(values.length == 3) {
            HairzappApplication.trackLabeledEvent(values[0], values[1], values[2]);
        }
    }
}
