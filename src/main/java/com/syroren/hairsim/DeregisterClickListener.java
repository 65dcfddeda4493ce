/*
 * Button handler of the register screen that opens the deregistration confirmation; nothing is
 * sent until the user answers it.
 */
package com.syroren.hairsim;

import android.view.View;

final class DeregisterClickListener implements View.OnClickListener {
	final RegisterActivity activity;
	DeregisterClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	/**
	 * The click asks to confirm the deregistration.
	 */
	@Override
	public void onClick(View v) {
		RegisterActivity.confirmDeregistration(activity);
	}
}
