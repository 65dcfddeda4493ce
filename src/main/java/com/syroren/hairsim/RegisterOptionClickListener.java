package com.syroren.hairsim;

import android.view.View;

/**
 * View click listener that starts license registration through RegisterActivity.registerLicense.
 */
final class RegisterOptionClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	RegisterOptionClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(View v) {
		activity.registerLicense();
	}
}
