/*
 * Key listener for UniversalDialogFragment dialogs. Returning true for the back key consumes it,
 * so back never closes the dialog. Every other key is passed on for default handling.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
	final UniversalDialogFragment dialogFragment;

	DialogBackKeyListener(UniversalDialogFragment uiDialog) {
		dialogFragment = uiDialog;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return false;
	}
}
