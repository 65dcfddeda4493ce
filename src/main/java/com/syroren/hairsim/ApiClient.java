package com.syroren.hairsim;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.loopj.android.http.a_2;
import com.loopj.android.http.ad;
import com.loopj.android.http.g;
import com.loopj.android.http.v;
import com.loopj.android.http.y;

import cz.msebera.android.httpclient.client.f_2;
import cz.msebera.android.httpclient.cookie.b_2;
import cz.msebera.android.httpclient.d_2;

import java.util.Date;

public final class ApiClient {
    private static ApiClient instance;

    private a_2 asyncClient = null;
    private ad syncClient;

    private ApiClient() {
        asyncClient = new a_2();
        asyncClient.a("salonapp-android");
        syncClient = new ad();
        syncClient.a("salonapp-android");

        // The constructor already attempts a push registration, so the first getInstance() may
        // post a request.
        checkPushToken();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    private static void addParam(v params, String key, String value) {
        // Keys already present win, so defaults never overwrite caller values. Empty keys are
        // skipped.
        if(key.length() > 0 && !params.a(key)) {
            params.b(key, value);
        }
    }

    private static void addDefaultParams(v params) {

        String mAndroidId = Settings.Secure.getString(HairzappApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

        addParam(params, "private_key", HairzappApplication.getInstance().getPrivateKey());
        addParam(params, "public_key", HairzappApplication.getInstance().getPublicKey());
        addParam(params, "uuid", mAndroidId);
        addParam(params, "license", RegistrationStore.getInstance().getSerial());
        addParam(params, "type", "SalonappDefault".toLowerCase());
        addParam(params, "appversion", "com.example.salonapp");
        addParam(params, "versionName", "3.26");

        // versionCode is sent as an int, so it bypasses addParam but keeps the same
        // skip-if-present rule.
        if("versionCode".length() > 0 && !params.a("versionCode")) {
            params.a("versionCode", 174);
        }

        addParam(params, "locale", HairzappApplication.getInstance().getResources().getConfiguration().locale.getLanguage());
    }

    public void get(String url, v params, g response) {
        get(url, params, response, false);
    }

    public void get(String url, v params, g response, boolean sync) {
        if(params == null) {
            params = new v();
        }

        // Defaults are written into the caller's params object, so a reused object keeps them.
        addDefaultParams(params);

        if (sync) {
            // Only the sync path calls a(true) on the handler before the request is sent.
            response.a(true);
            syncClient.a("https://www.salonapp.example/" + url, params, response);
        } else {
            asyncClient.a("https://www.salonapp.example/" + url, params, response);
        }
    }

    public void post(String url, v params, y response, boolean sync) {
        // Unlike get(), params must not be null here, because addDefaultParams dereferences it.
        addDefaultParams(params);

        if(sync) {
            response.a(true);
            syncClient.b("https://www.salonapp.example/" + url, params, response);
        } else {
            asyncClient.b("https://www.salonapp.example/" + url, params, response);
        }
    }

    public void join(g response) {
        // The early exit requires forceRejoin to be explicitly false (it defaults to true) and
        // both keys to be non-empty.
        if(!HairzappApplication.getInstance().getBoolPref("forceRejoin", true)
                && HairzappApplication.getInstance().getPrivateKey().length() > 0
                && HairzappApplication.getInstance().getPublicKey().length() > 0) {

            // Cookies are checked only within 30 minutes of the last join: 1800000 ms = 30 × 60 ×
            // 1000.
            long sinceLastJoin = System.currentTimeMillis() - HairzappApplication.getInstance().getLongPref("lastJoin");
            boolean hasValidCookie = false;

            if(sinceLastJoin <= 1800000L) {
                f_2 cookieStore = getInstance().getCookieStore();
                for (int i = 0; i < cookieStore.a().size(); i++) {
                    b_2 cookie = (b_2) cookieStore.a().get(i);
                    // A cookie counts only if its d() date is non-null and later than now.
                    if (cookie != null && cookie.d() != null && cookie.d().after(new Date())) {
                        hasValidCookie = true;
                        break;
                    }
                }
            }

            // a still valid cookie makes a new join unnecessary
            if(hasValidCookie) {
                // The handler gets status 200 with null headers and null body, so it must accept
                // nulls.
                response.a(200, null, null);
                return;
            }
        }

        v params = new v();
        params.b("purchaseSignature", HairzappApplication.getInstance().getStringPref("purchaseSignature"));
        params.b("purchaseJson", HairzappApplication.getInstance().getStringPref("purchaseJson"));
        params.b("reductionCode", HairzappApplication.getInstance().getStringPref("reductionCode"));
        params.b("reductionSalesAgentName", HairzappApplication.getInstance().getStringPref("reductionSalesAgentName"));
        // The counters are sent as ints; the four values above go as stored strings.
        params.a("numHairstylesSeen", HairzappApplication.getInstance().getIntPref("numHairstylesSeen"));
        params.a("numInterstitialsSeen", HairzappApplication.getInstance().getIntPref("numInterstitialsSeen"));

        // Join always posts on the sync client.
        post("api2/join", params, new JoinResponseHandler(this, response), true);
    }

    public void checkPushToken() {
        if(HairzappApplication.getInstance().getStringPref("pushDevToken").equals("")) {
            registerDevice(HairzappApplication.getInstance().getStringPref("pushDevToken"), false);
        }
    }

    public void setPushToken(String token) {
        HairzappApplication.getInstance().setStringPref("pushDevToken", token);

        registerDevice(token, true);
    }

    private void registerDevice(String token, boolean sync) {
        // A token equal to pushDevTokenSent is not sent again. Nothing is sent while the public
        // key is empty.
        if(token.equals(HairzappApplication.getInstance().getStringPref("pushDevTokenSent"))) {
            return;
        }

        if(HairzappApplication.getInstance().getPublicKey().equals("")) {
            return;
        }

        v params = new v();
        params.a("token", token);

        post("api2/register-device-for-push", params, new PushRegisterResponseHandler(this, token), sync);
    }

    /**
     * Both clients get the same store, so cookies set by either are seen by the other.
     */
    public void setCookieStore(f_2 context) {
        asyncClient.a(context);
        syncClient.a(context);
    }

    public f_2 getCookieStore() {
        // The store is read from the async client only, which matches the sync client only after
        // setCookieStore.
        return (f_2)asyncClient.a().a("http.cookie-store");
    }

    public static void printHeaders(d_2[] headers) {
        if(headers == null) {
            return;
        }

        for (d_2 header : headers) {
        }
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) HairzappApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // A connecting network also counts as available, so a request may still fail after this
        // returns true.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
