/*
 * Runs the app's background jobs and API client against a local backend started before each test,
 * then checks the broadcasts, Realm rows, stored files and preferences they leave. runJob builds
 * WorkerIntentService with a job type and hair id, calls onHandleIntent directly on the test
 * thread and idles the main Looper. That lets the local broadcasts posted by the job reach the
 * receiver, which appends them to responses. response picks the first collected broadcast of a
 * type whose response is not 3.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.syroren.backend.BackendServer;
import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.imageloader.AssetLoader;
import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Hairstyle;
import com.syroren.hairsim.model.Tag;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private final List<Intent> responses = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            responses.add(intent);
        }
    };
    private HairzappApplication app;

    @Before
    public void setUp() throws Exception {
        // The backend is started and its address put in the property before each test, so every
        // job in it talks to that local server.
        System.setProperty("salonapp.backend", BackendServer.start());
        app = HairzappApplication.getInstance();
        IntentFilter filter = new IntentFilter("com.syroren.hairsim.actionResponse");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
    }

    private void runJob(int type, int hairId) {
        Intent intent = new Intent(app, WorkerIntentService.class).putExtra("type", type).putExtra("hairid", hairId);
        // Calling onHandleIntent directly runs the job synchronously on the test thread; the idle
        // then delivers what it posted to the main Looper.
        Robolectric.buildService(WorkerIntentService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent response(int type) {
        for (Intent intent : responses) {
            // Response 3 broadcasts are skipped, the ones the first test counts as progress; a
            // broadcast lacking the response extra reads -1 and is returned.
            if (intent.getIntExtra("type", -1) == type && intent.getIntExtra("response", -1) != 3) {
                return intent;
            }
        }
        return null;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls for up to 10 s, idling the Looper every 20 ms; at the deadline it returns quietly,
        // and the assertions after it report the failure.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private byte[] asset(String name) throws Exception {
        InputStream in = app.getAssets().open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        AppUtils.copyStream(in, out);
        in.close();
        return out.toByteArray();
    }

    @Test
    public void firstStartImportsCatalogueAndStoresImagesInOwnFormat() throws Exception {
        runJob(0, -1);

        Realm realm = Realm.getDefaultInstance();
        assertEquals(4, realm.where(Hairstyle.class).count());
        assertEquals(13, realm.where(ColorizedHairstyle.class).count());
        assertNotNull(realm.where(Tag.class).equalTo("id", 1).findFirst());
        assertNotNull(realm.where(Tag.class).equalTo("id", 2).findFirst());
        realm.close();

        String path = ColorizedHairstyle.getFullImagePath(101, 1, false);
        byte[] stored = asset("hairstyles/hair_A_101");
        // The file on disk must differ from the asset, yet loadBytes must give back the asset's
        // exact bytes, so it was written in AssetLoader's format.
        assertFalse(java.util.Arrays.equals(stored, java.nio.file.Files.readAllBytes(new File(path).toPath())));
        assertArrayEquals(stored, AssetLoader.loadBytes(path));
        // The path built with true is checked against the small_ asset.
        assertArrayEquals(asset("hairstyles/small_hair_D_402"),
                AssetLoader.loadBytes(ColorizedHairstyle.getFullImagePath(402, 3, true)));

        assertEquals(174, app.getIntPref("versionCodeInstalled", 0));
        assertFalse(app.isLicensed());
        boolean progress = false;
        // At least one type 0 broadcast with response 3 must come during the job.
        for (Intent intent : responses) {
            progress |= intent.getIntExtra("type", -1) == 0 && intent.getIntExtra("response", -1) == 3;
        }
        assertTrue(progress);
        // no expansion file present and the user was not asked yet
        assertNotNull(response(4));
    }

    @Test
    public void catalogueReloadThenOneHairstyleDownload() throws Exception {
        // Running job 0 first gives the base catalogue of 4; clearing leaves only later broadcasts
        // for response to find.
        runJob(0, -1);
        responses.clear();

        runJob(3, -1);
        Intent loaded = response(3);
        assertEquals(2, loaded.getIntExtra("response", -1));
        assertArrayEquals(new int[]{5, 6}, loaded.getIntArrayExtra("missingHairstyles"));
        Realm realm = Realm.getDefaultInstance();
        // The reload takes the catalogue from 4 to 6 hairstyles, while 5 and 6 have no files yet.
        assertEquals(6, realm.where(Hairstyle.class).count());
        realm.close();
        assertFalse(app.getBoolPref("reloadHairstylesNecessary", true));

        runJob(1, 5);
        Intent downloaded = response(1);
        assertEquals(2, downloaded.getIntExtra("response", -1));
        assertEquals(5, downloaded.getIntExtra("hairid", -1));
        assertNotNull(AssetLoader.loadBytes(ColorizedHairstyle.getFullImagePath(501, 2, false)));
        assertNotNull(AssetLoader.loadBytes(ColorizedHairstyle.getFullImagePath(502, 1, true)));
        assertFalse(new File(app.getFilesDir(), "5.zip").exists());
        app.scanHairstyleFiles();
        assertArrayEquals(new int[]{6}, app.getMissingHairstyleIds());
    }

    @Test
    public void storedPushTokenReachesServerOnce() throws Exception {
        ApiClient client = ApiClient.getInstance();
        // the community keys, as the backup agent restores them
        app.getSharedPreferences("communitydata.shpr", 0).edit().putString("publicKey", "pub").commit();
        // nanoTime makes the token new for each run, so the frequency check counts only what this
        // test sent.
        final String token = "token-" + System.nanoTime();
        app.setStringPref("pushDevToken", token);

        client.checkPushToken();
        // The first check sends asynchronously, so the test waits until the sent token is
        // recorded; the second check and setPushToken with the same token must then send nothing.
        idleUntil(() -> token.equals(app.getStringPref("pushDevTokenSent")));
        client.checkPushToken();
        client.setPushToken(token);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(token, app.getStringPref("pushDevTokenSent"));
        assertEquals(1, Collections.frequency(BackendServer.pushTokens, token));
    }

    @Test
    public void refusedLicenceUpdateLeavesKeysEmpty() {
        runJob(2, -1);

        Intent joined = response(2);
        // The backend refuses this job with 403; afterwards both keys read as empty strings.
        assertEquals(4, joined.getIntExtra("response", -1));
        assertEquals(403, joined.getIntExtra("statusCode", -1));
        assertEquals("", app.getPrivateKey());
        assertEquals("", app.getPublicKey());
        assertTrue(app.getBoolPref("forceRejoin", true));
    }
}
