/*
 * Handles the confirm button of the before-picture prompt; it sets the shared camera mode to
 * BEFORE first, so the camera tab that gotoTab then opens already runs in that mode.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class BeforePictureConfirmListener implements DialogInterface.OnClickListener {

    final PictureClickListener listener;

    BeforePictureConfirmListener(PictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AppStateFragment.setCameraMode(CameraMode.BEFORE);
        listener.fragment.gotoTab(CameraFragment.class);
    }
}
