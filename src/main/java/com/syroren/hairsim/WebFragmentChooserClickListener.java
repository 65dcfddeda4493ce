package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog listener for the upload source chooser.
 */
final class WebFragmentChooserClickListener implements DialogInterface.OnClickListener {
	final WebFragment fragment;
	WebFragmentChooserClickListener(WebFragment webFragment) {
		fragment = webFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The choice goes by label: the clicked item is compared by equals with items 0 and 1. For
		// example, which 1 takes the camera path unless both labels are equal. Any other item only
		// dismisses the dialog.
		if (fragment.items[which].equals(fragment.items[0])) {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			// The picked image returns to the fragment's onActivityResult under
			// FILECHOOSER_RESULTCODE.
			fragment.startActivityForResult(
					Intent.createChooser(i, "File Chooser"), WebFragment.FILECHOOSER_RESULTCODE);
		} else if (fragment.items[which].equals(fragment.items[1])) {
			fragment.dispatchTakePictureIntent();
		}
		dialog.dismiss();
	}
}
