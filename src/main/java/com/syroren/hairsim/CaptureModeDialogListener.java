/*
 * Handles a choice in the capture mode dialog: it closes the dialog, saves the chosen mode as the
 * standard one and starts a capture with it.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class CaptureModeDialogListener implements DialogInterface.OnClickListener {
    final ProjectsFragment fragment;
    CaptureModeDialogListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();

        // map the selected position to a capture mode value
        int captureMode = 1;

        // Position 0 gives mode 2, position 1 keeps mode 1, and any other position, e.g. 2, gives
        // mode 4.
        if (which == 0) captureMode = 2;
        else if (which != 1) captureMode = 4;

        HairzappApplication.getInstance().setStandardCaptureMode(captureMode);

        fragment.startCapture(captureMode);
    }
}
