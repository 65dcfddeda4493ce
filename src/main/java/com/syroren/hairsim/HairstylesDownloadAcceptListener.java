/*
 * Dialog button handler that starts the download of the given hairstyle ids. It does this through
 * RegisterActivity's static downloadHairstyles, passing the activity captured at construction.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class HairstylesDownloadAcceptListener implements DialogInterface.OnClickListener {
	final RegisterActivity activity;
	/**
	 * Held by reference, so entries changed after construction reach downloadHairstyles.
	 */
	final int[] hairstyleIds;
	HairstylesDownloadAcceptListener(RegisterActivity registerActivity, int[] hairstyleIds) {
		activity = registerActivity;
		this.hairstyleIds = hairstyleIds;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		RegisterActivity.downloadHairstyles(activity, hairstyleIds);
	}
}
