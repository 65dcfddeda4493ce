// Stand-in for the Play APK-expansion downloader library: paths, state texts and progress formatting.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.syroren.hairzapp.R;

import java.io.File;
import java.util.Locale;

public class Helpers {
    /** Where Play keeps the app's expansion files: Android/obb/<package> on the shared storage. */
    public static String getSaveFilePath(Context c) {
        return Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "obb"
                + File.separator + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /**
     * Only these two states get their own text; every other state maps to the unknown-state
     * string, unlike the library's fuller mapping.
     */
    public static int getDownloaderStringResourceIDFromState(int state) {
        switch (state) {
            case IDownloaderClient.STATE_COMPLETED:
                return R.string.state_completed;
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return R.string.state_failed_unlicensed;
            default:
                return R.string.state_unknown;
        }
    }

    public static String getSpeedString(float bytesPerMillisecond) {
        return String.format(Locale.US, "%.2f", bytesPerMillisecond * 1000 / 1024);
    }

    /**
     * Always minutes and seconds, with minutes unbounded: 3,725,000 ms gives 62:05. The library
     * switches to hours and minutes once past an hour.
     */
    public static String getTimeRemaining(long millis) {
        return String.format(Locale.US, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        return String.format(Locale.US, "%.2fMB / %.2fMB", overallProgress / 1048576f, overallTotal / 1048576f);
    }
}
