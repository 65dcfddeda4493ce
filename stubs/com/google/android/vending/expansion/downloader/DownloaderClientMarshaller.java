// Stand-in for the Play APK-expansion downloader library: connects a client to the download service.
// The real download needs Play's licence service, which can't be reached: when the expansion file is
// missing, a connected client is told at once that the licence check failed.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DownloaderClientMarshaller {
    public static IStub CreateStub(final IDownloaderClient client, final Class<?> downloaderService) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()));
        return new IStub() {
            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context c) {
                client.onServiceConnected(messenger);
                client.onDownloadStateChanged(DownloaderService.isDownloadRequired(c)
                        ? IDownloaderClient.STATE_FAILED_UNLICENSED : IDownloaderClient.STATE_COMPLETED);
            }

            @Override
            public void disconnect(Context c) {
            }
        };
    }
}
