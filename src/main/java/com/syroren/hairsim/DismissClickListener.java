/*
 * Dialog button listener that only dismisses its dialog. UniversalDialogFragment uses it as the
 * default OK action.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener() {}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
