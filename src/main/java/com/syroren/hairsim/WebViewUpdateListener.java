/*
 * Dialog button that opens the Play Store listing of the WebView package, first through the market
 * scheme and then through the web page.
 */
package com.syroren.hairsim;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the store page of Android System WebView so it can be updated.
 */
final class WebViewUpdateListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	WebViewUpdateListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The market scheme needs a store app. Without one, startActivity throws
		// ActivityNotFoundException and the https link is opened instead.
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.google.android.webview")));
		} catch (ActivityNotFoundException anfe) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")));
		}
	}
}
