/*
 * Listener for the store button of the PDF-reader dialog in SettingsFragment, which opens a search
 * for PDF apps in the store app.
 */
package com.syroren.hairsim;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class PdfReaderNeededClickListener implements DialogInterface.OnClickListener {
    final SettingsFragment settingsFragment;
    PdfReaderNeededClickListener(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            settingsFragment.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://search?q=pdf")));
        } catch (ActivityNotFoundException e) {
            // When no app handles the store scheme, the same search is opened as a web page in a
            // browser instead.
            settingsFragment.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pdf")));
        }
    }
}
