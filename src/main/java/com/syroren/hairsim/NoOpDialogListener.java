/*
 * Dialog button handler whose click does nothing at all. The held combination view is never read.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {
    final CombinationView combinationView;
    NoOpDialogListener(CombinationView combinationView) {
        this.combinationView = combinationView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
