/*
 * Receives a hairstyle zip into the given file and reports the outcome to local receivers as a
 * type 1 response intent tagged with the hair id. On failure it sends response 4; on success it
 * sends response 2 with the measured speed, after the zip has been extracted.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.Date;

final class HairstyleDownloadHandler extends com.loopj.android.http.FileAsyncHttpResponseHandler {
  final WorkerIntentService service;
  final int hairId;
  final Date startTime;

  HairstyleDownloadHandler(WorkerIntentService service, File zipfile, final int hairId,
                           final Date startTime) {
    super(zipfile);
    this.service = service;
    this.hairId = hairId;
    this.startTime = startTime;
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onRetry(int retryNo) {
    super.onRetry(retryNo);
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, Throwable e, File file) {
    ApiClient.printHeaders(headers);
    final Intent intent = WorkerIntentService.createResponseIntent(1);
    intent.putExtra("response", 4);
    intent.putExtra("hairid", hairId);
    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, File file) {
    final Date now = new Date();
    // Integer kilobytes per second from file size and the time since startTime: 2,048,000 bytes
    // over 2000 ms gives 2,048,000 / 2048 = 1000.
    long kbps = file.length() / (1024 * (now.getTime() - startTime.getTime()) / 1000);
    // Extraction runs before the broadcast, so receivers hear of success only after it returns.
    service.extractZip(file, false, true);
    final Intent intent = WorkerIntentService.createResponseIntent(1);
    intent.putExtra("response", 2);
    intent.putExtra("kbPerSec", kbps);
    intent.putExtra("hairid", hairId);
    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
  }
}
