/*
 * Downloads the update into the file given to the constructor and reports each progress step to
 * the register screen. When the download succeeds, it opens the system package installer on that
 * file through a FileProvider content URI and closes the screen. A failure goes to the shared
 * handler and brings back the update view.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Downloads the app update for the entered key and hands it to the package installer.
 */
final class ApkDownloadCallback extends FileAsyncHttpResponseHandler {
	final RegisterActivity activity;
	ApkDownloadCallback(RegisterActivity registerActivity, File file) {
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
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority comes from R.string.content_provider and has to match a FileProvider
		// declared for the app; getUriForFile throws for files outside that provider's configured
		// paths.
		intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getString(R.string.content_provider), file),
				"application/vnd.android.package-archive");
		// Without the read grant, the installer could not open the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
		RegisterActivity.handleFailure(activity, statusCode, headers, null, throwable,
				500, activity.getString(R.string.serverError), false);
		activity.showUpdateMode();
	}
}
