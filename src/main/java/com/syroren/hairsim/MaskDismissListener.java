package com.syroren.hairsim;

import android.content.DialogInterface;

/**
 * "Image missing" dialog, cancel button: only closes the dialog.
 */
final class MaskDismissListener implements DialogInterface.OnClickListener {
    final MaskFragment fragment;

    MaskDismissListener(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
