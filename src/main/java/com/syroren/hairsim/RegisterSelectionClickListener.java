package com.syroren.hairsim;

import android.content.DialogInterface;

final class RegisterSelectionClickListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	/**
	 * Held by reference, so entries changed after construction reach selectItems.
	 */
	final int[] selectedItems;
	RegisterSelectionClickListener(RegisterActivity registerActivity, int[] selectItems) {
		activity = registerActivity;
		selectedItems = selectItems;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RegisterActivity.downloadHairstyles(activity, selectedItems);
	}
}
