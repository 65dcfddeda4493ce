package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * Cancel listener that drops the fragment's pending upload callback without delivering a value,
 * then dismisses the dialog.
 */
final  class WebFragmentCancelListener implements DialogInterface.OnCancelListener {
	final WebFragment fragment;
	WebFragmentCancelListener(WebFragment webFragment) {
		fragment = webFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.mUploadMessage = null;
		dialog.dismiss();
	}
}
