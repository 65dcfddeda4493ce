/*
 * Processes a join response. It stores the user's private and public keys in the
 * communitydata.shpr preferences, and saves the user id, an optional license note and the join
 * time in application preferences. It then clears forceRejoin and requests a backup. Afterwards it
 * calls client.checkPushToken and forwards each callback to an optional delegate, so callers can
 * add their own handling after this bookkeeping.
 */
package com.syroren.hairsim;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinResponseHandler extends AsyncHttpResponseHandler {

    final ApiClient client;
    /**
     * May be null; every callback checks it before forwarding.
     */
    final AsyncHttpResponseHandler delegate;

    JoinResponseHandler(ApiClient client, AsyncHttpResponseHandler delegate) {
        this.client = client;
        this.delegate = delegate;
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        if (delegate != null) {
            delegate.onFinish();
        }
    }

    @Override
    public final void onRetry(int statusCode) {
        super.onRetry(statusCode);
        if (delegate != null) {
            delegate.onRetry(statusCode);
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
        String json = new String(response);
        HairzappApplication.trackSimpleEvent("api", "join_onSuccess");
        JSONObject joinResult;
        try {
            // Each getJSONObject or getString throws JSONException when its field is missing. The
            // first failure skips every later store, including the forceRejoin reset and lastJoin,
            // but checkPushToken and the delegate still run after the catch.
            joinResult = new JSONObject(json);
            HairzappApplication application = HairzappApplication.getInstance();
            String privateKey = joinResult.getJSONObject("user").getString("private_key");
            SharedPreferences.Editor editor = application.getSharedPreferences("communitydata.shpr", Context.MODE_PRIVATE).edit();
            editor.putString("privateKey", privateKey);
            // Each key gets its own editor and synchronous commit, so the private key is already
            // saved if reading public_key then fails.
            editor.commit();
            String publicKey = joinResult.getJSONObject("user").getString("public_key");
            editor = application.getSharedPreferences("communitydata.shpr", Context.MODE_PRIVATE).edit();
            editor.putString("publicKey", publicKey);
            editor.commit();
            HairzappApplication.getInstance().setStringPref("userId", joinResult.getJSONObject("user").getString("id"));
            // The license field is optional; without it, any earlier licenseNote value stays
            // unchanged.
            if (joinResult.getJSONObject("user").has("license")) {
                HairzappApplication.getInstance().setStringPref("licenseNote", joinResult.getJSONObject("user").getJSONObject("license").getString("note"));
            }
            HairzappApplication.getInstance().setBoolPref("forceRejoin", false);
            // dataChanged only asks the system BackupManager to schedule a backup; it does not run
            // one at once.
            new BackupManager(HairzappApplication.getInstance()).dataChanged();
            HairzappApplication.getInstance().setLongPref("lastJoin", System.currentTimeMillis());
        } catch (JSONException e) {
            Log.w("HairzappClient", "error parsing join response");
            e.printStackTrace();
        }
        // Runs even after a parse failure, and before the delegate sees the success.
        client.checkPushToken();
        if (delegate != null) {
            delegate.onSuccess(statusCode, headers, response);
        }
    };

    @Override
	public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        String responseBody = "";
        if (errorResponse != null) {
            responseBody = new String(errorResponse);
        }
        HairzappApplication.trackLabeledEvent("api", "join_onFailure", "statusCode" + statusCode + " " + responseBody);
        if (delegate != null) {
            delegate.onFailure(statusCode, headers, errorResponse, e);
        }
    }

}
