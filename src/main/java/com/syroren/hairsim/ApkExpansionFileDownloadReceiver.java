/*
 * Broadcast receiver that passes each intent it gets to startDownloadServiceIfRequired for
 * ApkExpansionFileDownloadService, so the download restarts if it is still needed. If the package
 * lookup fails, the error is only printed.
 */
package com.syroren.hairsim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ApkExpansionFileDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DownloaderService.startDownloadServiceIfRequired(context, intent, ApkExpansionFileDownloadService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
