package com.syroren.hairsim;

import android.content.DialogInterface;

import com.syroren.hairsim.model.Favorite;

import java.util.List;

final class UploadSelectedDialogListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    final List<Favorite> selected;
    UploadSelectedDialogListener(FavoritesFragment fragment, List<Favorite> selected) {
        this.fragment = fragment;
        this.selected = selected;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the upload of the favorites selected at accept, then dismisses the dialog.
        fragment.uploadSelectedToCommunity(selected);
        dialog.dismiss();
    }
}
