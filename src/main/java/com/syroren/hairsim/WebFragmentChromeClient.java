/*
 * WebChromeClient for WebFragment that suppresses console output and routes page file-input
 * requests to the fragment's chooser.
 */
package com.syroren.hairsim;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebFragmentChromeClient extends WebChromeClient {
	final WebFragment fragment;

	WebFragmentChromeClient(WebFragment webFragment) {
		fragment = webFragment;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cmsg) {
		// Returning true marks every console message as handled, so the WebView does not log it.
		return true;
	}

	// For Android 5.0
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public boolean onShowFileChooser(WebView webview, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		// Returning true means the fragment now owns filePathCallback and must answer it, as the
		// cancel listener does.
		fragment.openFileChooserImplForAndroid5(filePathCallback);
		return true;
	}
}
