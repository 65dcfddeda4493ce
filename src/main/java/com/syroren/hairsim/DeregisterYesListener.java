/*
 * Positive button of the deregistration confirmation. It ignores the dialog and the button index
 * and hands the activity to startDeregistration.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * The user confirmed: the deregistration starts.
 */
final class DeregisterYesListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	DeregisterYesListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RegisterActivity.startDeregistration(activity);
	}
}
