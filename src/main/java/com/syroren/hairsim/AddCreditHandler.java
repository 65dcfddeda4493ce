/*
 * Handles the reply to the add-credit request for a RegisterActivity. At the start it puts the
 * screen into progress mode. On success it records an api event and closes the screen. On failure
 * it goes through the shared failure handler and then shows the add-credit form again.
 */
package com.syroren.hairsim;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

/**
 * Reply to adding credit to the entered licence: done, the screen closes; refused, the user is told.
 */
final class AddCreditHandler extends AsyncHttpResponseHandler {
	final RegisterActivity activity;
	AddCreditHandler(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onStart() {
		activity.showProgressMode();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		HairzappApplication.trackSimpleEvent("api", "credit-added");
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		RegisterActivity.handleFailure(activity, statusCode, headers, responseBody, error,
				500, activity.getString(R.string.serverError), false);
		// The form comes back after the failure is reported, so the user can try again.
		activity.showAddCreditMode();
	}
}
