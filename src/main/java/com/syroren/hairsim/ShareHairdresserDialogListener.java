/*
 * Dialog button handler that starts the hairdresser share through AppUtils, with the fragment's
 * activity and a null second argument, then dismisses the dialog.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

import com.syroren.hairsim.imageloader.AppUtils;

final class ShareHairdresserDialogListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    ShareHairdresserDialogListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.shareHairdresser(fragment.getActivity(), null);
        dialog.dismiss();
    }
}
