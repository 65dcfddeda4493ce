/*
 * Connects a button of the register screen to that screen's update download; it keeps only the
 * activity reference.
 */
package com.syroren.hairsim;

import android.view.View;

final class ApkDownloadClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	ApkDownloadClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	/**
	 * The click starts downloadUpdateApk on the activity.
	 */
	@Override
	public void onClick(View v) {
		activity.downloadUpdateApk();
	}
}
