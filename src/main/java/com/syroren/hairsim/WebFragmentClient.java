/*
 * WebViewClient for WebFragment. Every navigation is reloaded with an extra CustomUserAgent
 * header. The fragment's llProgress view is shown while a page loads and hidden when it finishes.
 * A certificate error cancels the load and shows a non-cancelable dialog. Load errors from either
 * callback version are logged in the same form.
 */
package com.syroren.hairsim;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syroren.hairzapp.R;

import java.util.HashMap;
import java.util.Map;

final class WebFragmentClient extends WebViewClient {
    final WebFragment fragment;
    WebFragmentClient(WebFragment webFragment) {
        fragment = webFragment;
    }

    /**
     * Every navigation is loaded with the CustomUserAgent header added, in place of the WebView's
     * own load.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A new map per navigation; the header accompanies only this loadUrl call.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("CustomUserAgent", "hairzapp-android");
        view.loadUrl(url, extraHeaders);
        // Returning true tells the WebView not to load the URL itself, which avoids loading it
        // twice.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The progress view is paired with onPageFinished below, which hides it again.
        fragment.llProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.llProgress.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView webView,
                                   SslErrorHandler handler, SslError error) {
        // let's be picky, not accepting any certificate any time
        handler.cancel();
        // report that certificate is not accepted
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(webView.getContext());
        // The load is already cancelled, so either button only decides what happens next. Info
        // dismisses the dialog; the negative button finishes the host activity.
        builder.setCancelable(false)
                .setMessage(R.string.webfrag_message)
                .setNeutralButton(R.string.webfrag_furtherinfo, new WebSslErrorInfoListener(this))
                .setNegativeButton(R.string.webfrag_fucku, new WebSslErrorFinishListener(this)).show();
        // The progress view is hidden here as well, since the cancelled load leaves nothing in
        // progress.
        fragment.llProgress.setVisibility(View.GONE);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.e("WebFragment", "webview received error "+errorCode+" desciption "+ description+" for url "+failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        int errorCode = error.getErrorCode();
        String description = error.getDescription().toString();
        String failingUrl = request.getUrl().toString();
        // The newer callback is reduced to code, description and URL and forwarded, so both API
        // levels produce the same log line.
        onReceivedError(view, errorCode, description, failingUrl);
    }
}
