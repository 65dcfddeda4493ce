package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Item listener of the Android 5 file chooser: pick a file or take a picture for the page.
 */
final class CameraItemListener implements DialogInterface.OnClickListener {
	final WebFragment fragment;
	CameraItemListener(WebFragment webFragment) {
		fragment = webFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (fragment.items[which].equals(fragment.items[0])) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			fragment.startActivityForResult(
					Intent.createChooser(i, "File Chooser"), WebFragment.FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
		} else if (fragment.items[which].equals(fragment.items[1])) {
			fragment.dispatchTakePictureIntent();
		}
		dialog.dismiss();
	}
}
