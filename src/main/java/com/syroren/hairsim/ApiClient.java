/*
 * Sends backend requests through one shared pair of HTTP clients, an async one and a sync one,
 * which use the same persistent cookie store and user agent. get and post add a fixed set of
 * default parameters (key pair, device id, license, app version, locale) to the caller's params,
 * and put the salonapp.backend system property, or its built-in base, in front of the relative
 * url. join either reports success at once when a recent join and an unexpired cookie exist, or
 * posts the stored purchase and usage prefs synchronously. Push tokens go from setPushToken or
 * checkPushToken into registerDevice, which posts a token only when it is new and a public key is
 * stored.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.PersistentCookieStore;

import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.Header;

import java.util.Date;

public final class ApiClient {
    private static ApiClient instance;

    /**
     * Both clients carry the same cookies and user agent; the async one serves ordinary calls, and
     * the sync one runs the request on the calling thread.
     */
    private AsyncHttpClient asyncClient = null;
    private SyncHttpClient syncClient;

    private ApiClient() {
        asyncClient = new AsyncHttpClient();
        asyncClient.setUserAgent("salonapp-android");
        syncClient = new SyncHttpClient();
        syncClient.setUserAgent("salonapp-android");
        // Both clients get the same persistent store, so a session cookie set by the sync join is
        // also sent by async calls and is kept across app restarts.
        setCookieStore(new PersistentCookieStore(HairzappApplication.getInstance()));

        // Runs last, after both clients and the cookie store exist, because it may already post a
        // push registration.
        checkPushToken();
    }

    /**
     * The instance is created on the first call and returned on every later call, so all callers
     * share the clients and their cookies.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    /**
     * An empty key is skipped and an existing key is never overwritten, so a value the caller put
     * first wins: if a caller already set locale to "fr", the device language is not added.
     */
    private static void addParam(RequestParams params, String key, String value) {
        if(key.length() > 0 && !params.has(key)) {
            params.put(key, value);
        }
    }

    /**
     * Fills in the identity, license, version and locale fields that each get and post carries,
     * following the no-overwrite rule of addParam.
     */
    private static void addDefaultParams(RequestParams params) {

        // Android's per-device id, sent as the uuid parameter.
        String androidId = Settings.Secure.getString(HairzappApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

        addParam(params, "private_key", HairzappApplication.getInstance().getPrivateKey());
        addParam(params, "public_key", HairzappApplication.getInstance().getPublicKey());
        addParam(params, "uuid", androidId);
        addParam(params, "license", RegistrationStore.getInstance().getSerial());
        addParam(params, "type", "SalonappDefault".toLowerCase());
        addParam(params, "appversion", "com.example.salonapp");
        addParam(params, "versionName", "3.26");

        // Done inline because this value is an int and addParam takes only strings; the same
        // no-overwrite check applies.
        if("versionCode".length() > 0 && !params.has("versionCode")) {
            params.put("versionCode", 174);
        }

        // Only the language code from the current resource configuration is sent, not the country.
        addParam(params, "locale", HairzappApplication.getInstance().getResources().getConfiguration().locale.getLanguage());
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler response) {
        get(url, params, response, false);
    }

    /**
     * A null params is replaced by an empty set so the defaults can still be added; url is
     * relative to the backend base.
     */
    public void get(String url, RequestParams params, AsyncHttpResponseHandler response, boolean sync) {
        if(params == null) {
            params = new RequestParams();
        }

        addDefaultParams(params);

        if (sync) {
            // Only the sync path calls setUseSynchronousMode(true) on the handler before the request is sent.
            response.setUseSynchronousMode(true);
            syncClient.get(System.getProperty("salonapp.backend", "https://www.salonapp.example/") + url, params, response);
        } else {
            asyncClient.get(System.getProperty("salonapp.backend", "https://www.salonapp.example/") + url, params, response);
        }
    }

    /**
     * Unlike get, no empty set is created here, so callers must pass a non-null params for the
     * defaults to be added.
     */
    public void post(String url, RequestParams params, ResponseHandlerInterface response, boolean sync) {
        addDefaultParams(params);

        if(sync) {
            response.setUseSynchronousMode(true);
            syncClient.post(System.getProperty("salonapp.backend", "https://www.salonapp.example/") + url, params, response);
        } else {
            asyncClient.post(System.getProperty("salonapp.backend", "https://www.salonapp.example/") + url, params, response);
        }
    }

    /**
     * Returns early with success only when forceRejoin is false (it defaults to true), both keys
     * are non-empty, the last join is at most 30 minutes old and some cookie has not yet expired;
     * otherwise it runs a full join.
     */
    public void join(AsyncHttpResponseHandler response) {
        if(!HairzappApplication.getInstance().getBoolPref("forceRejoin", true)
                && HairzappApplication.getInstance().getPrivateKey().length() > 0
                && HairzappApplication.getInstance().getPublicKey().length() > 0) {

            long sinceLastJoin = System.currentTimeMillis() - HairzappApplication.getInstance().getLongPref("lastJoin");
            boolean hasValidCookie = false;

            // 1,800,000 ms is 30 minutes. Example: a join 20 minutes ago gives 1,200,000 ms, so
            // the cookies are checked; 31 minutes gives 1,860,000 ms, the check is skipped and the
            // join is repeated.
            if(sinceLastJoin <= 1800000L) {
                CookieStore cookieStore = getInstance().getCookieStore();
                for (int i = 0; i < cookieStore.getCookies().size(); i++) {
                    Cookie cookie = cookieStore.getCookies().get(i);
                    // A cookie counts only if its expiry date is non-null and later than now.
                    if (cookie != null && cookie.getExpiryDate() != null && cookie.getExpiryDate().after(new Date())) {
                        hasValidCookie = true;
                        break;
                    }
                }
            }

            // a still valid cookie makes a new join unnecessary
            if(hasValidCookie) {
                // The caller's handler gets status 200 with null headers and a null body, so on
                // this path it must not read either.
                response.onSuccess(200, null, null);
                return;
            }
        }

        // Prefs are read fresh on each join, so counters raised elsewhere, such as
        // numInterstitialsSeen, reach the server with their current values.
        RequestParams params = new RequestParams();
        params.put("purchaseSignature", HairzappApplication.getInstance().getStringPref("purchaseSignature"));
        params.put("purchaseJson", HairzappApplication.getInstance().getStringPref("purchaseJson"));
        params.put("reductionCode", HairzappApplication.getInstance().getStringPref("reductionCode"));
        params.put("reductionSalesAgentName", HairzappApplication.getInstance().getStringPref("reductionSalesAgentName"));
        params.put("numHairstylesSeen", HairzappApplication.getInstance().getIntPref("numHairstylesSeen"));
        params.put("numInterstitialsSeen", HairzappApplication.getInstance().getIntPref("numInterstitialsSeen"));

        // Always synchronous; JoinResponseHandler wraps the caller's handler and receives the
        // server reply.
        post("api2/join", params, new JoinResponseHandler(this, response), true);
    }

    /**
     * Async request with no extra params; the reply goes to ConfigResponseHandler together with
     * this client.
     */
    public void getConfig() {
        get("api2/get-config", null, new ConfigResponseHandler(this));
    }

    /**
     * Resends an already stored, non-empty token asynchronously; registerDevice still drops it
     * when it matches the token already sent.
     */
    public void checkPushToken() {
        if(!HairzappApplication.getInstance().getStringPref("pushDevToken").equals("")) {
            registerDevice(HairzappApplication.getInstance().getStringPref("pushDevToken"), false);
        }
    }

    /**
     * The token is stored before registering, so checkPushToken can send it again on a later start
     * for as long as it differs from pushDevTokenSent.
     */
    public void setPushToken(String token) {
        HairzappApplication.getInstance().setStringPref("pushDevToken", token);

        registerDevice(token, true);
    }

    private void registerDevice(String token, boolean sync) {
        // Nothing is posted when the token equals the pushDevTokenSent pref.
        if(token.equals(HairzappApplication.getInstance().getStringPref("pushDevTokenSent"))) {
            return;
        }

        // Nothing is posted until a public key is stored; that key is sent with the default
        // params.
        if(HairzappApplication.getInstance().getPublicKey().equals("")) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("token", token);

        post("api2/register-device-for-push", params, new PushRegisterResponseHandler(this, token), sync);
    }

    /**
     * Both clients must get the same store; setting it on only one would split cookies between the
     * sync and async paths.
     */
    public void setCookieStore(CookieStore cookieStore) {
        asyncClient.setCookieStore(cookieStore);
        syncClient.setCookieStore(cookieStore);
    }

    /**
     * Reads the store from the async client's HTTP context under the cookie-store attribute, where
     * setCookieStore put it; the same store is used by the sync client.
     */
    public CookieStore getCookieStore() {
        return (CookieStore)asyncClient.getHttpContext().getAttribute("http.cookie-store");
    }

    public static void printHeaders(Header[] headers) {
        if(headers == null) {
            return;
        }

        for (Header header : headers) {
        }
    }

    /**
     * False when there is no active network at all; true while the active one is connected or
     * still connecting.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) HairzappApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
