/*
 * A location-aware activity that shows a search page in a WebView. The WebView has JavaScript, app
 * cache, file access and a fixed user agent, plus a JavaScript bridge named "HairzappAndroid". The
 * page is loaded on creation and reloaded when the location connection comes up and when the
 * location permission is granted, so it can pick up location later. The close button finishes the
 * activity.
 */
package com.syroren.hairsim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.syroren.hairzapp.R;

public class NetworkInterstitialActivity extends LocationActivity {
    private WebView webView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_interstitial);

        webView = (WebView) findViewById(R.id.wvNetwork);
        // 25 MiB (26,214,400 bytes), stored in the private "hzcache" app directory set on the next
        // line.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 25);
        webView.getSettings().setAppCachePath(this.getApplicationContext().getDir("hzcache", Context.MODE_PRIVATE).getAbsolutePath());
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces the whole user agent, so the server sees this fixed string instead of the
        // WebView default.
        webView.getSettings().setUserAgentString("hairzapp-android");

        webView.addJavascriptInterface(new InterstitialJsInterface(this), "HairzappAndroid");
        loadSearchPage(webView);

        // Asks only when the permission is missing; the answer arrives in
        // onRequestPermissionsResult with request code 466.
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            android.support.v4.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    466);
        }

        checkGpsEnabled(false);
    }

    @Override
    public final void onConnected(final Bundle connectionHint) {
        super.onConnected(connectionHint);
        loadSearchPage(webView);
    }

    /**
     * Takes a View parameter, the signature that a layout's onClick attribute requires.
     */
    public void ibCloseClicked(final View view) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since a single permission is requested. A null or
        // empty result, as from a cancelled request, reloads nothing.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 466) {
                //reload the page now that the location permission is granted
                loadSearchPage(webView);
            }
        }
    }

}
