package com.syroren.hairsim;

import android.content.DialogInterface;
import android.net.Uri;

/**
 * Cancel listener for the file chooser on newer WebViews. It answers the page's pending request
 * with an empty result, then clears it.
 */
final class WebFragmentFileCancelListener implements DialogInterface.OnCancelListener {
	final WebFragment fragment;

	WebFragmentFileCancelListener(WebFragment webFragment) {
		fragment = webFragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The callback must already be set, since the call is not guarded. An empty array tells
		// the page no file was picked.
		fragment.mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
		fragment.mUploadMessageForAndroid5 = null;
		dialog.dismiss();
	}
}
