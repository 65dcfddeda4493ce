/*
 * JavaScript bridge for MyHairZappNetworkFragment; both methods have empty bodies, so calls from
 * the page return without effect.
 */
package com.syroren.hairsim;

import android.webkit.JavascriptInterface;

final class NetworkJsInterface {
    final MyHairZappNetworkFragment fragment;
    NetworkJsInterface(MyHairZappNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public final void blubb() {
    }

    @JavascriptInterface
    public final void printHtml(String html) {
    }
}
