/*
 * Listener for the later button of the PDF-reader dialog in SettingsFragment; its onClick body is
 * empty, so this choice performs no action.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;

final class PdfReaderLaterClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;
    PdfReaderLaterClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
