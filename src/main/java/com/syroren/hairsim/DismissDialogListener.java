/*
 * Dialog button handler that only dismisses the dialog it was clicked in. The held fragment is not
 * read by the click.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final FavoritesFragment fragment;
    DismissDialogListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
