package com.syroren.hairsim;

import android.content.DialogInterface;

final class UploadSelectedDialogListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    UploadSelectedDialogListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the upload of the selected favorites, then dismisses the dialog.
        fragment.uploadSelectedToCommunity();
        dialog.dismiss();
    }
}
