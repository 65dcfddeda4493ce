/*
 * Handles the response to a community post by recording an analytics event and showing a success
 * or failure toast through PostSuccessToast or PostFailureToast.
 */
package com.syroren.hairsim;

import android.app.Activity;
import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

final class CommunityPostResponseHandler extends AsyncHttpResponseHandler {

    final ApiClient client;
    final Context context;

    /**
     * The context must be an Activity, because both callbacks cast it to post their toast Runnable
     * to its UI thread; any other Context throws ClassCastException.
     */
    CommunityPostResponseHandler(ApiClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        HairzappApplication.trackSimpleEvent("ui_action", "post_community_success");
        ((Activity) context).runOnUiThread(new PostSuccessToast(this));
    };

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        String responseBody = "";
        if (errorResponse != null) {
            responseBody = new String(errorResponse);
        }
        ApiClient.printHeaders(headers);
        ((Activity) context).runOnUiThread(new PostFailureToast(this));
        // A null error body leaves responseBody empty, so a 500 with body err gives the label
        // statusCode500 err.
        HairzappApplication.trackLabeledEvent("api", "post_community_failure", "statusCode" + statusCode + " " + responseBody);
    }

}
