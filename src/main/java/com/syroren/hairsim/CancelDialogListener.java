/*
 * Dialog button listener that does nothing on click, so pressing the button just lets the dialog
 * close.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener
{
	final CombinationView view;

	CancelDialogListener(CombinationView view)
	{
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// NOOP
	}
}
