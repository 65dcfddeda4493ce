/*
 * Handles the upload of a registration key. The screen shows progress while uploading. Success
 * stores the registration and continues with the WebView version check. Failure shows a server
 * error and returns to register mode.
 */
package com.syroren.hairsim;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

/**
 * Deal with upload results
 */
final class RegisterKeyUploadHandler extends AsyncHttpResponseHandler {
	final RegisterActivity activity;
	/**
	 * The key is held until the upload succeeds and is then saved as the serial.
	 */
	final String key;
	RegisterKeyUploadHandler(RegisterActivity registerActivity, String key) {
		activity = registerActivity;
		this.key = key;
	}

	@Override
	public void onStart() {
        activity.showProgressMode();
		activity.setStatusText(activity.getString(R.string.uploadRegisterKey));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Registration state and serial are stored before checkWebViewVersion continues the flow,
		// along with a hairstyle reload flag.
		RegistrationStore.getInstance().setRegistered(true);
		RegistrationStore.getInstance().setSerial(key);
		HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary",
				true);
		activity.checkWebViewVersion();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Status 500 and the server error text go to the shared handler, and the register form is
		// shown again.
		RegisterActivity.handleFailure(activity, statusCode, headers, responseBody, error,
				500, activity.getString(R.string.serverError), false);
		activity.showRegisterMode();
	}
}
