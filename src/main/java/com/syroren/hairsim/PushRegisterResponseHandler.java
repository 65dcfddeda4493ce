/*
 * Records the outcome of registering a push token with the server. On success it stores the sent
 * token under pushDevTokenSent; on failure it logs an analytics event and prints the headers.
 */
package com.syroren.hairsim;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

final class PushRegisterResponseHandler extends AsyncHttpResponseHandler {

    final ApiClient client;
    final String pushToken;

    PushRegisterResponseHandler(ApiClient client, String pushToken) {
        this.client = client;
        this.pushToken = pushToken;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        HairzappApplication.trackSimpleEvent("api", "register_push_device_success");
        HairzappApplication.getInstance().setStringPref("pushDevTokenSent", pushToken);
    };

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // The status and message are joined with no separator, so 404 with message Not Found gives
        // the label 404Not Found.
        HairzappApplication.trackLabeledEvent("api", "register_push_device_failure", statusCode + e.getMessage());
        ApiClient.printHeaders(headers);
    }

}
