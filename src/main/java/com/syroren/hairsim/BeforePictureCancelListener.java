/*
 * Handles the negative button of the before-picture prompt opened by PictureClickListener; a click
 * only dismisses the dialog and leaves the camera mode unchanged.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class BeforePictureCancelListener implements DialogInterface.OnClickListener {

    final PictureClickListener listener;

    BeforePictureCancelListener(PictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
