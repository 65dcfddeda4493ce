package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's page in the system settings, where the missing permissions can be granted.
 */
final class OpenSettingsDialogListener implements DialogInterface.OnClickListener {

    final ApkExpansionFileDownloadActivity activity;

    OpenSettingsDialogListener(ApkExpansionFileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
