package com.syroren.hairsim;

import android.view.View;

final class RegisterFirstActionClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterFirstActionClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	/**
	 * The click runs the activity's firstAction.
	 */
	@Override
	public void onClick(View v) {
		RegisterActivity.confirmDeregistration(activity);
	}
}
