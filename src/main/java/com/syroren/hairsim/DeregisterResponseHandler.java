/*
 * Handles the deregistration request for RegisterActivity. The request start switches the screen
 * into progress mode with a status text. Success opens the system uninstall screen for this app's
 * own package. Failure returns the screen to deregister mode.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

/**
 * Shows progress while deregistering. On success the system is asked
 * to uninstall the app, on failure the user is pointed to support.
 */
final class DeregisterResponseHandler extends AsyncHttpResponseHandler {
	final RegisterActivity activity;

	DeregisterResponseHandler(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onStart() {
        activity.showProgressMode();
		activity.setStatusText(activity.getString(R.string.deregisterProgress));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String result = new String(responseBody);
		// Response headers are printed only while the application reports itself as started.
		if (HairzappApplication.isStarted) {
			ApiClient.printHeaders(headers);
		}
		Intent intent = new Intent(Intent.ACTION_DELETE);
		// The "package:" URI names this app, so ACTION_DELETE offers to uninstall it. Finishing
		// afterwards removes the activity from the back stack.
		intent.setData(Uri.parse("package:"+activity.getApplicationContext().getPackageName()));
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
						  byte[] responseBody, Throwable error) {
		// The shared failure handler receives 401 and the support message. The deregister view is
		// restored afterwards so the screen leaves progress mode.
		RegisterActivity.handleFailure(activity, statusCode, headers, responseBody, error,
				401, "Deregistration failed. Please contact support staff.", false);
		activity.showDeregisterMode();
	}
}
