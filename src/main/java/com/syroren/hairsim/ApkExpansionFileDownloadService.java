/*
 * Sets up the library's DownloaderService for this app by returning the salt bytes and public key
 * it asks for. It also names ApkExpansionFileDownloadReceiver as the class its alarms target.
 */
package com.syroren.hairsim;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ApkExpansionFileDownloadService extends DownloaderService {
    private static final byte[] SALT = new byte[]{
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};

    @Override
    public final byte[] getSALT() {
        return SALT;
    }

    @Override
    public final String getAlarmReceiverClassName() {
        return ApkExpansionFileDownloadReceiver.class.getName();
    }

    @Override
    public final String getPublicKey() {
        return "YOUR_BASE64_PUBLIC_KEY";
    }
}
