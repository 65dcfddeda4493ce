/*
 * Copies server config from a JSON response into application preferences, one entry per key in
 * configIntKeys and configStringKeys, then stores the receive time; a failed request only produces
 * an analytics event.
 */
package com.syroren.hairsim;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigResponseHandler extends AsyncHttpResponseHandler {

    final ApiClient client;

    ConfigResponseHandler(ApiClient client) {
        this.client = client;
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String json = new String(response);
        JSONObject configResult;
        // getInt or getString throws JSONException for a missing or mistyped key; the catch keeps
        // keys already stored and skips the remaining keys, the timestamp and the success event.
        try {
            configResult = new JSONObject(json);
            for (String key : HairzappApplication.configIntKeys) {
                HairzappApplication.getInstance().setIntPref(key, configResult.getInt(key));
            }
            for (String key : HairzappApplication.configStringKeys) {
                HairzappApplication.getInstance().setStringPref(key, configResult.getString(key));
            }
            HairzappApplication.getInstance().setLongPref("lastConfigReveived", new Date().getTime());
            HairzappApplication.trackSimpleEvent("api", "getConfig_success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    };

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        String responseBody = "";
        if (errorResponse != null) {
            responseBody = new String(errorResponse);
        }
        String responseSuff = responseBody;
        if (e != null) {
            responseSuff = responseBody + " " + e.getMessage();
        }
        // The label is built from the status and body plus the exception message, so status 0, an
        // empty body and message timeout give statusCode0 followed by two spaces and timeout.
        HairzappApplication.trackLabeledEvent("api", "getConfig_failure", "statusCode" + statusCode + " " + responseSuff);
    }

}
