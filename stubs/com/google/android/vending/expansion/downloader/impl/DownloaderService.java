// Stand-in for the Play APK-expansion downloader library's download service. The download itself needs
// Play's licence service, which can't be reached here; the service only tells whether the file is missing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

public abstract class DownloaderService extends IntentService {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public DownloaderService() {
        super("DownloaderService");
    }

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    /** True while the main expansion file of the installed version is missing. */
    public static boolean isDownloadRequired(Context context) {
        File dir = new File(Helpers.getSaveFilePath(context));
        String[] names = dir.list();
        if (names != null) {
            for (String name : names) {
                if (name.startsWith("main.") && name.endsWith(".obb")) {
                    return false;
                }
            }
        }
        return true;
    }

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return isDownloadRequired(context) ? LVL_CHECK_REQUIRED : NO_DOWNLOAD_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return startDownloadServiceIfRequired(context, (PendingIntent) null, serviceClass);
    }
}
