package com.syroren.hairsim;

import android.view.View;

final class RegisterSubmitClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterSubmitClickListener(RegisterActivity registerActivity) {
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
