/*
 * Key listener for the waiting screen's progress dialog. Back is consumed so it cannot close the
 * dialog while work runs; all other keys fall through to default handling.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WaitingScreenKeyListener implements DialogInterface.OnKeyListener {
    final WaitingScreenDialogFragment fragment;

    WaitingScreenKeyListener(WaitingScreenDialogFragment waitingScreenDialogFragment) {
        fragment = waitingScreenDialogFragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         KeyEvent event) {
        // Ignore back
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
