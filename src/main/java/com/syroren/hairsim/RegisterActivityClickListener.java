package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * Dialog button listener that sends RegisterActivity on to openPurchaseOrService when the button
 * is pressed.
 */
final class RegisterActivityClickListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	RegisterActivityClickListener(RegisterActivity registerActivity) {
		activity = registerActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openPurchaseOrService();
    }
}
