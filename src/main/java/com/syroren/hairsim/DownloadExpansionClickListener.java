/*
 * Dialog listener that leads from registration to the expansion file download.
 */
package com.syroren.hairsim;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Move on to download the apk expansion files.
 */
final class DownloadExpansionClickListener implements DialogInterface.OnClickListener {
    final RegisterActivity.ResponseReceiver receiver;

    DownloadExpansionClickListener(RegisterActivity.ResponseReceiver rec) {
        receiver = rec;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity is reached through the broadcast receiver. It launches the download screen
        // and is then finished, so back does not return to it.
        Intent intent = new Intent(receiver.activity, ApkExpansionFileDownloadActivity.class);
        receiver.activity.startActivity(intent);
        receiver.activity.finish();
    }
}
