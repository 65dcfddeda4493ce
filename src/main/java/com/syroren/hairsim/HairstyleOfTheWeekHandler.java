/*
 * Completes the hairstyle-of-the-week request for RegisterActivity. Success flags that hairstyles
 * must be reloaded, clears the three stored data-notification strings, records an analytics event
 * and hands on to checkHairstyleProperties. Failure reports a server error and goes straight to
 * the next screen.
 */
package com.syroren.hairsim;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

/**
 * Deal with successful or erroneous calls to the hairstyle of
 * the week api and open the next screen.
 */
final class HairstyleOfTheWeekHandler extends AsyncHttpResponseHandler {
	final RegisterActivity activity;
	HairstyleOfTheWeekHandler(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		ApiClient.printHeaders(headers);
		HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary",
				true);
		// All three notification values are reset to empty together, so no stale title or body
		// outlives its notification.
		HairzappApplication.getInstance().setStringPref("lastDataNotification", "");
		HairzappApplication.getInstance().setStringPref("lastDataNotificationTitle", "");
		HairzappApplication.getInstance().setStringPref("lastDataNotificationBody", "");
		HairzappApplication.trackSimpleEvent("api", "hairstyle-of-the-week-finished");
		RegisterActivity.checkHairstyleProperties(activity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		String errorMessage = activity.getString(R.string.serverError);
		// Status 500 and the server error text go to the shared handler. The flow then continues
		// to the next screen, so a failed call never blocks it.
		RegisterActivity.handleFailure(activity, statusCode, headers, responseBody, error,
				500, errorMessage, false);
		activity.openNextScreen();
	}
}
