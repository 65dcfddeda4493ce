/*
 * Async HTTP file download whose callbacks drive RegisterActivity. It shows progress mode on start
 * and a percentage on each progress event. On success it unpacks the zip, rescans and flags a
 * reload; on failure it reports the error and shows the package warning.
 */
package com.syroren.hairsim;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Downloads the hairstyle package of the entered licence, installs it like the expansion file and
 * goes on to the hairstyle check.
 */
final class PackageDownloadHandler extends FileAsyncHttpResponseHandler {
	final RegisterActivity activity;
	PackageDownloadHandler(RegisterActivity registerActivity, File file) {
		super(file);
		activity = registerActivity;
	}

	@Override
	public void onStart() {
		activity.showProgressMode();
	}

	@Override
	public void onProgress(long bytesWritten, long totalSize) {
		RegisterActivity.showProgressPercent(activity, (int) bytesWritten, (int) totalSize);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File file) {
		// The downloaded file goes through the same extractZip as the expansion file. The rescan
		// and the reload flag both come before the property check, so that check sees the new
		// hairstyles.
		new WorkerIntentService().extractZip(file, false, true);
		HairzappApplication.getInstance().scanHairstyleFiles();
		HairzappApplication.getInstance().setBoolPref("reloadHairstylesNecessary", true);
		RegisterActivity.checkHairstyleProperties(activity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		// The failure is reported first and the screen then switches to the package warning, so
		// after any failed download the user is left in that warning state.
		RegisterActivity.handleFailure(activity, statusCode, headers, null, throwable,
				500, activity.getString(R.string.serverError), false);
		activity.showPackageWarningMode();
	}
}
