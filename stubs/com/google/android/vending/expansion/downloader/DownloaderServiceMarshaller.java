// Stand-in for the Play APK-expansion downloader library: the client's proxy to the download service,
// which has no download to pause or resume here.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public class DownloaderServiceMarshaller {
    public static IDownloaderService CreateProxy(Messenger msg) {
        return new IDownloaderService() {
            @Override
            public void requestPauseDownload() {
            }

            @Override
            public void requestContinueDownload() {
            }

            @Override
            public void setDownloadFlags(int newFlags) {
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
            }
        };
    }
}
