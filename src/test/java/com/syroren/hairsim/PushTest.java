/*
 * Covers the app's background entry points: the push message and token services, the first-start
 * worker's expansion-file extraction, and the download screen when no expansion file exists. Each
 * test starts its service or activity through Robolectric, then checks the result in app
 * preferences, the shadow NotificationManager, the local BackendServer or the files on disk. The
 * tests share no fields.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syroren.backend.BackendServer;
import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairzapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void dataPushIsStoredAndItsNotificationOpensTheLauncher() {
        Intent push = new Intent();
        push.putExtra("type", "url");
        push.putExtra("msgTitle", "Neue Frisuren");
        push.putExtra("msgBody", "https://example.org/news");
        // The extras carry the message type, title and body. startCommand passes no flags and
        // start id 1.
        Robolectric.buildService(MyFcmListenerService.class, push).create().startCommand(0, 1);

        HairzappApplication app = HairzappApplication.getInstance();
        // Type, title and body are kept under three separate preference keys.
        assertEquals("url", app.getStringPref("lastDataNotification"));
        assertEquals("Neue Frisuren", app.getStringPref("lastDataNotificationTitle"));
        assertEquals("https://example.org/news", app.getStringPref("lastDataNotificationBody"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("Neue Frisuren", shadowOf(n).getContentTitle());
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent, which shows
        // where a tap leads.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(RegisterActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void refreshedTokenReachesTheServerOnce() throws Exception {
        // Points the salonapp.backend property at the server that start launches. pushTokens is
        // static, so it is cleared to drop tokens from earlier tests.
        System.setProperty("salonapp.backend", BackendServer.start());
        BackendServer.pushTokens.clear();
        // the community keys of an earlier join, as the backup agent restores them
        RuntimeEnvironment.getApplication().getSharedPreferences("communitydata.shpr", 0).edit()
                .putString("publicKey", "pub").putString("privateKey", "priv").commit();

        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        String token = HairzappApplication.getInstance().getStringPref("pushDevToken");

        // Exactly one upload must arrive, and its recorded text must contain the token that was
        // saved as pushDevToken.
        assertEquals(1, BackendServer.pushTokens.size());
        assertTrue(BackendServer.pushTokens.get(0).contains(token));
    }

    @Test
    public void presentExpansionFileIsExtractedIntoTheHairstyles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The archive is written at the path AppUtils.getObbFile gives, after its parent
        // directories are created.
        File obb = new File(AppUtils.getObbFile(app));
        obb.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        // One hairstyle entry at the root, then a directory entry and a file under pages/.
        zip.putNextEntry(new ZipEntry("hair_A_777"));
        zip.write(new byte[]{1, 2, 3});
        zip.putNextEntry(new ZipEntry("pages/"));
        zip.putNextEntry(new ZipEntry("pages/cover.jpg"));
        zip.write(new byte[]{4, 5});
        zip.close();
        // a folder in the cover's place: that entry cannot be written, so the extraction is not marked done
        File cover = new File(HairzappApplication.getInstance().getBookDir(), "pages/cover.jpg");
        assertTrue(cover.mkdirs());
        Robolectric.buildIntentService(WorkerIntentService.class, new Intent().putExtra("type", 0)).create().handleIntent();
        // Zero, the default passed here, shows that the failed run recorded no extraction.
        assertEquals(0, HairzappApplication.getInstance().getIntPref("versionCodeExpansionFileExtracted", 0));

        // the next start tries again
        assertTrue(cover.delete());
        Robolectric.buildIntentService(WorkerIntentService.class, new Intent().putExtra("type", 0)).create().handleIntent();

        // After the retry, both entries exist in their target folders and the extraction is
        // recorded.
        assertTrue(new File(HairzappApplication.getInstance().getHairstylesDir(), "hair_A_777").exists());
        assertTrue(cover.isFile());
        assertEquals(158, HairzappApplication.getInstance().getIntPref("versionCodeExpansionFileExtracted"));
    }

    @Test
    public void withoutExpansionFileTheDownloadScreenShowsTheLicenceFailure() {
        // No expansion file exists here. The test expects the unlicensed-failure text, a hidden
        // progress dashboard and the pause button relabelled to resume.
        ApkExpansionFileDownloadActivity activity = Robolectric.buildActivity(ApkExpansionFileDownloadActivity.class).setup().get();

        TextView status = activity.findViewById(R.id.statusText);
        assertEquals(activity.getString(R.string.state_failed_unlicensed), status.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.downloaderDashboard).getVisibility());
        assertEquals(activity.getString(R.string.text_button_resume),
                ((TextView) activity.findViewById(R.id.pauseButton)).getText().toString());
    }
}
