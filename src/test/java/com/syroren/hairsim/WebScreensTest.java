/*
 * Checks the app's web-based screens, each hosting a WebView. Through Robolectric shadows it
 * verifies the loaded URL, the custom user-agent header, JavaScript bridges, cookies, the file
 * chooser and SSL handling. loggedIn puts a session cookie into ApiClient's store before each
 * test, so a screen that copies that store into CookieManager has something to copy. Most tests
 * build an activity and take its first support fragment via fragmentOf. They then call the
 * WebViewClient, WebChromeClient or bridge object directly, as a page would, and read dialogs and
 * started activities back after idling the main looper.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;
import com.syroren.hairzapp.R;

import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Before
    public void loggedIn() {
        // A session cookie as the backend's join leaves it in the API client's store.
        BasicClientCookie cookie = new BasicClientCookie("session", "abc123");
        // The domain must match the host that the community test later queries in CookieManager.
        cookie.setDomain("www.shop.example");
        ApiClient.getInstance().getCookieStore().addCookie(cookie);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the activity's fragment transaction has been applied. The unchecked cast
     * assumes the first fragment is the one the caller wants.
     */
    private static <F extends Fragment> F fragmentOf(FragmentActivity activity) {
        idle();
        return (F) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * A load counts only if the last load call carried the CustomUserAgent header and the WebView
     * settings use the same agent string.
     */
    private static void assertLoadedWithHeader(WebView webView, String url) {
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(webView).getLastAdditionalHttpHeaders();
        assertEquals("hairzapp-android", headers.get("CustomUserAgent"));
        assertEquals("hairzapp-android", webView.getSettings().getUserAgentString());
    }

    @Test
    public void communityLoadsOwnPostsThenAllPostsWithCookiesAndBanner() {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        CommunityFragment fragment = fragmentOf(activity);

        assertLoadedWithHeader(fragment.wvShop, "https://www.styleshare.example/me2");
        // The cookie from loggedIn must have been copied into the WebView's CookieManager.
        assertTrue(CookieManager.getInstance().getCookie("http://www.shop.example").contains("session=abc123"));
        assertTrue(fragment.bannerContainer.getChildAt(0) instanceof AdView);

        shadowOf(activity).clickMenuItem(R.id.menu_item_community_all_posts);
        idle();
        // The all-posts item switches to the collection listing; only the URL prefix is checked.
        assertTrue(shadowOf(fragment.wvShop).getLastLoadedUrl().startsWith("https://www.styleshare.example/collection"));

        // a followed link is loaded once, by the app with its header
        String link = "https://www.styleshare.example/collection/42";
        // A true result means the WebView does not load the link itself, so the last load with
        // headers must be the app's own.
        assertTrue(shadowOf(fragment.wvShop).getWebViewClient().shouldOverrideUrlLoading(fragment.wvShop, link));
        assertLoadedWithHeader(fragment.wvShop, link);
    }

    @Test
    public void communityBridgeSharesViaWhatsappAndFacebookAndCountsVotes() {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        CommunityFragment fragment = fragmentOf(activity);
        // The bridge is looked up under the name the page's script calls it by.
        CommunityJsBridge bridge = (CommunityJsBridge) shadowOf(fragment.wvShop).getJavascriptInterface("HairzappAndroid");

        // Sharing post 42 targets the messenger's package with a plain-text link to that post.
        bridge.shareViaWhatsapp("42");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("text/plain", sent.getType());
        assertEquals("https://www.styleshare.example/collection/42", sent.getStringExtra(Intent.EXTRA_TEXT));

        // No Facebook app here: the share dialog reports cancel, which the app toasts.
        bridge.shareViaFacebook("42");
        idle();
        assertEquals(activity.getString(R.string.facebookShareCanceled), ShadowToast.getTextOfLatestToast());

        // The vote count lives in a preference; it is read before and after, so earlier values do
        // not matter.
        int votes = HairzappApplication.getInstance().getIntPref("numVotesCast");
        bridge.voteCasted("7");
        assertEquals(votes + 1, HairzappApplication.getInstance().getIntPref("numVotesCast"));
    }

    @Test
    public void shopLoadsShopAndHistoryAndItsBridgeOpensRegisterScreen() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ShopFragment fragment = fragmentOf(activity);
        assertLoadedWithHeader(fragment.wvShop, "https://www.salon-app.example/shop");

        shadowOf(activity).clickMenuItem(R.id.mi_shop_history);
        assertLoadedWithHeader(fragment.wvShop, "https://www.salon-app.example/shop/my-transaction-history");

        ShopJavascriptInterface bridge = (ShopJavascriptInterface) shadowOf(fragment.wvShop).getJavascriptInterface("HairzappAndroid2");
        // buyCredits opens the register screen with a mode extra. downloadHairstyles opens it with
        // no mode and flags a hairstyle reload.
        bridge.buyCredits();
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertEquals(4, register.getIntExtra("mode", 0));

        bridge.downloadHairstyles();
        register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertTrue(!register.hasExtra("mode"));
        assertTrue(HairzappApplication.getInstance().getBoolPref("reloadHairstylesNecessary", false));
    }

    @Test
    public void networkProfileLoadsWithItsBridge() {
        MyHairZappNetworkActivity activity = Robolectric.buildActivity(MyHairZappNetworkActivity.class).setup().get();
        MyHairZappNetworkFragment fragment = fragmentOf(activity);
        assertLoadedWithHeader(fragment.wvShop, "https://www.salonnet.example/network/profile");
        assertTrue(shadowOf(fragment.wvShop).getJavascriptInterface("HairzappApplication") instanceof NetworkJsInterface);
    }

    @Test
    public void upgradeStyleAtlasLoadsAndCountsAVote() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        UpgradeStyleAtlasWebFragment fragment = UpgradeStyleAtlasWebFragment.newInstance();
        // commitNow attaches the fragment synchronously, so wvShop exists and has loaded before
        // the assertion.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertLoadedWithHeader(fragment.wvShop, "https://www.salon-app.example/upgrade-style-atlas/");

        int votes = HairzappApplication.getInstance().getIntPref("numVotesCast");
        ((UpgradeVoteJavascriptInterface) shadowOf(fragment.wvShop).getJavascriptInterface("HairzappAndroid")).voteCasted("3");
        assertEquals(votes + 1, HairzappApplication.getInstance().getIntPref("numVotesCast"));
    }

    @Test
    public void networkInterstitialLoadsSearchPageAndCloses() {
        NetworkInterstitialActivity activity = Robolectric.buildActivity(NetworkInterstitialActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wvNetwork);
        assertNotNull(shadowOf(webView).getLastLoadedUrl());
        assertEquals("hairzapp-android", webView.getSettings().getUserAgentString());
        assertTrue(shadowOf(webView).getJavascriptInterface("HairzappAndroid") instanceof InterstitialJsInterface);

        // Passing null as the clicked view is enough to close the screen.
        activity.ibCloseClicked(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageFileChooserAnswersThePickedFile() {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        CommunityFragment fragment = fragmentOf(activity);
        // A one-element array lets the anonymous callback hand back the value it receives.
        final Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[0] = value;
            }
        };

        // A true result means the client will answer the callback itself. It first shows a dialog,
        // and item 0 starts a chooser for a result.
        assertTrue(shadowOf(fragment.wvShop).getWebChromeClient().onShowFileChooser(fragment.wvShop, callback, null));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getListView().performItemClick(null, 0, 0);
        idle();
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // RESULT_OK with a data URI answers the callback with that single URI, and the stored
        // callback field is cleared.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answer[0].length);
        assertEquals(picked, answer[0][0]);
        assertNull(fragment.mUploadMessageForAndroid5);
    }

    @Test
    public void pageCameraWritesThroughTheProviderAndWithoutAFileTheRequestEndsEmpty() throws Exception {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        CommunityFragment fragment = fragmentOf(activity);
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so the capture intent resolves.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // FileProvider keeps the roots it read first for the whole run, and each test has its own storage folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        final Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[0] = value;
            }
        };

        // Item 1 of the dialog starts the camera path.
        shadowOf(fragment.wvShop).getWebChromeClient().onShowFileChooser(fragment.wvShop, callback, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI goes through the app's own content provider authority rather than a raw
        // file path.
        assertEquals(activity.getString(R.string.content_provider), output.getAuthority());
        // A null data intent with RESULT_OK still answers with one .jpg URI, the file the camera
        // was asked to write.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(1, answer[0].length);
        assertTrue(answer[0][0].getPath().endsWith(".jpg"));

        // the photo folder cannot be made: no camera, and the page hears of no file
        File folder = new File(Environment.getExternalStorageDirectory(), "photo_test");
        // The folder is emptied and replaced by a plain file of the same name, so creating the
        // photo folder fails.
        for (File f : folder.listFiles()) f.delete();
        assertTrue(folder.delete() && folder.createNewFile());
        answer[0] = null;
        shadowOf(fragment.wvShop).getWebChromeClient().onShowFileChooser(fragment.wvShop, callback, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // No camera activity is started, and the callback gets an empty array rather than null.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, answer[0].length);
    }

    @Test
    public void sslErrorCancelsAndItsDialogCanLeaveTheScreen() {
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        ShopFragment fragment = fragmentOf(activity);
        final boolean[] cancelled = {false};
        // The handler records cancel(); the test passes a null SslError.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };

        shadowOf(fragment.wvShop).getWebViewClient().onReceivedSslError(fragment.wvShop, handler, null);
        // The load is cancelled at once, while the dialog is still showing.
        assertTrue(cancelled[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button finishes the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
