/*
 * Reports a request's outcome to local receivers as a type 2 response intent. On success it sends
 * response 2 and ignores the body; on failure it prints the headers, then sends response 4 with
 * the status code and raw body.
 */
package com.syroren.hairsim;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cz.msebera.android.httpclient.Header;

final class SimpleResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
  final WorkerIntentService service;

  SimpleResponseHandler(WorkerIntentService service) {
    super();
    this.service = service;
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    final Intent intent = WorkerIntentService.createResponseIntent(2);
    intent.putExtra("response", 2);
    // LocalBroadcastManager delivers only within this app's process.
    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                      Throwable e) {
    ApiClient.printHeaders(headers);
    final Intent intent = WorkerIntentService.createResponseIntent(2);
    intent.putExtra("response", 4);
    intent.putExtra("statusCode", statusCode);
    intent.putExtra("responseBody", responseBody);
    LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
  }
}
