/*
 * Click handler on the expansion-file download screen that opens the system Wi-Fi settings,
 * starting the ACTION_WIFI_SETTINGS intent from the held activity.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class WifiSettingsClickListener implements android.view.View.OnClickListener {
    final ApkExpansionFileDownloadActivity activity;
    WifiSettingsClickListener(ApkExpansionFileDownloadActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
