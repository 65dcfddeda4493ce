/*
 * Handles the reply to the first deregistration request. At the start it shows progress with its
 * status text. On success it parses the body as an integer challenge and passes it on. Errors go
 * to the shared failure handler and bring back the deregister view.
 */
package com.syroren.hairsim;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

/**
 * First step of the deregistration: the server's reply is the challenge number, which is answered
 * in the second step.
 */
final class DeregistrationStepOneHandler extends AsyncHttpResponseHandler {
	final RegisterActivity activity;
	DeregistrationStepOneHandler(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onStart() {
		activity.showProgressMode();
		activity.setStatusText(activity.getString(R.string.deregisterProgress));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		int challenge;
		try {
			// The body is decoded with the platform default charset and trimmed, so a reply like
			// "42\n" gives 42; an empty or non-numeric body throws.
			challenge = Integer.parseInt(new String(responseBody).trim());
		} catch (NumberFormatException e) {
			// A body that cannot be parsed is treated like an HTTP failure, with the same message
			// and the same view reset.
			onFailure(statusCode, headers, responseBody, e);
			return;
		}
		RegisterActivity.answerDeregistrationChallenge(activity, challenge);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		RegisterActivity.handleFailure(activity, statusCode, headers, responseBody, error,
				401, "Deregistration failed. Please contact support staff.", false);
		activity.showDeregisterMode();
	}
}
