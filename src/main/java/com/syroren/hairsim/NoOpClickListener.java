package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * Dialog button listener whose click does nothing, so the button only closes the dialog through
 * AlertDialog's own dismissal.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	NoOpClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
