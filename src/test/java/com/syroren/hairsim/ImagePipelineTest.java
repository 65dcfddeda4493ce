/*
 * Robolectric tests for the image path from stored file to screen. They cover an encrypted
 * hairstyle file read back through the app's ImageLoader, paused loading and the loader's cache,
 * and where the disk cache goes when external storage is shared. They also cover camera picture
 * rotation, the default project made on first start, and the zipped mask mailed to a hairdresser.
 * png() builds the test pictures, and awaitBitmap() pumps the main looper until the loader has
 * replaced its placeholder with a real drawable. Tests that read pixels run in native graphics
 * mode, so decoding and drawing give real colours.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.syroren.backend.BackendServer;
import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.imageloader.AssetLoader;
import com.syroren.hairsim.imageloader.AsyncDrawable;
import com.syroren.hairsim.imageloader.ImageCache;
import com.syroren.hairsim.imageloader.ImageCacheConfig;
import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.Transform;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImagePipelineTest {
    /**
     * The application singleton; the ImageLoader that every test here drives comes from it.
     */
    private HairzappApplication app;

    @Before
    public void setUp() {
        app = HairzappApplication.getInstance();
    }

    /** A picture of w x h: left half red, right half blue. */
    private static byte[] png(int w, int h) {
        // The picture is split at w / 2f, so for png(30, 40) columns 0-14 are red and 15-29 blue;
        // pixel (5, 20), checked below, is red.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        p.setColor(Color.RED);
        c.drawRect(0, 0, w / 2f, h, p);
        p.setColor(Color.BLUE);
        c.drawRect(w / 2f, 0, w, h, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 changes nothing and decoded pixels equal
        // Color.RED and Color.BLUE exactly.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so posted results are
     * delivered. An AsyncDrawable is what the view holds while a load is pending, so only some
     * other drawable counts as done. Returns null on timeout, which makes the caller fail on
     * getWidth().
     */
    private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (view.getDrawable() != null && !(view.getDrawable() instanceof AsyncDrawable))
                return ImageLoader.getBitmap(view.getDrawable());
            // The pause lets the loader's background work run between looper idles.
            Thread.sleep(20);
        }
        return null;
    }

    /** The photo cache, set up as the hair tab does. */
    private ImageLoader loaderWithCache() {
        // A real FragmentActivity is set up because init takes its support FragmentManager; the
        // cache is configured with the folder name "images".
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        app.getImageLoader().init(activity.getSupportFragmentManager(), new ImageCacheConfig(activity, "images"));
        return app.getImageLoader();
    }

    /**
     * Both steps run in this order before a test reads the default project from Realm.
     */
    private static void createDefaults() {
        AppUtils.copyAssetProjects();
        AppUtils.createDefaultProjects();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savedHairstyleFileLoadsBackAsBitmapThroughTheLoader() throws Exception {
        AssetLoader.initFirstUse();
        byte[] png = png(30, 40);
        // saveEncrypted reports success with true. The file it writes to the hairstyles folder
        // must differ from the raw PNG, so the loader has to undo the encoding to get the 30 x 40
        // picture back.
        assertTrue(AppUtils.saveEncrypted(new ByteArrayInputStream(png), "hair_A_7", true));
        File file = new File(app.getHairstylesDir(), "hair_A_7");
        assertFalse(java.util.Arrays.equals(png, Files.readAllBytes(file.toPath())));

        ImageView view = new ImageView(app);
        // Loads by absolute path. The pixel check at (5, 20) proves the bitmap shows the red left
        // half, not just that it has the right size.
        app.getImageLoader().load(view, file.getAbsolutePath(), true);
        Bitmap shown = awaitBitmap(view);
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(5, 20));
    }

    @Test
    public void pausedLoaderDeliversOnlyAfterResume() throws Exception {
        File photo = new File(app.getUserPicturesDir(), "photo.png");
        Files.write(photo.toPath(), png(20, 20));
        ImageLoader loader = loaderWithCache();
        ImageView view = new ImageView(app);

        // While paused nothing is delivered: after 300 ms and a looper idle, the view still holds
        // the AsyncDrawable.
        loader.setPaused(true);
        loader.loadImage(view, photo.getAbsolutePath(), false, 10, 10, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.getDrawable() instanceof AsyncDrawable);

        loader.setPaused(false);
        assertEquals(10, awaitBitmap(view).getWidth()); // sampled down by 2 for 10 x 10
        // Delivery also stores the bitmap in the loader's cache, keyed by the file's absolute
        // path.
        assertNotNull(loader.getCache().getBitmap(photo.getAbsolutePath()));
    }

    @Test
    public void withBuiltInStorageSharedThePhotoCacheGoesToTheInternalFolder() {
        // Storage that is shared and not removable, together with a context whose external cache
        // folder is null, forces getDiskCacheDir to fall back to the app's internal cache folder
        // with "images" appended.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_SHARED);
        ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), false);
        // what the system answers while the storage is shared
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public File getExternalCacheDir() {
                return null;
            }
        };
        assertEquals(new File(app.getCacheDir(), "images"), ImageCache.getDiskCacheDir(context, "images"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rotateAndScaleTurnsTheCameraPictureUpright() {
        // the sensor picture is landscape: left half red, right half blue
        byte[] jpeg = png(40, 20);
        // Camera 0: the 40 x 20 landscape picture comes out 20 x 40, red left half at the top and
        // blue right half at the bottom, a quarter turn clockwise.
        app.setCameraId(0);
        Bitmap back = ImageHelper.rotateAndScale(jpeg, 20, 40, 1f);
        assertEquals(20, back.getWidth());
        assertEquals(40, back.getHeight());
        assertEquals(Color.RED, back.getPixel(10, 5));
        assertEquals(Color.BLUE, back.getPixel(10, 35));

        // Camera 1: same size, but the halves land the other way round, blue on top and red below.
        app.setCameraId(1);
        Bitmap front = ImageHelper.rotateAndScale(jpeg, 20, 40, 1f);
        assertEquals(Color.BLUE, front.getPixel(10, 5));
        assertEquals(Color.RED, front.getPixel(10, 35));
    }

    @Test
    public void defaultProjectAndAppStateExistAfterFirstStart() {
        createDefaults();
        // The second call must not add rows: exactly one AppState exists afterwards.
        AppUtils.createDefaultProjects();
        Realm realm = Realm.getDefaultInstance();
        assertEquals(1, realm.where(AppState.class).count());
        Project project = realm.where(AppState.class).findFirst().getProject();
        assertEquals(1, project.getId());
        // Slot 3 of the default project holds a 768 x 1131 transform, and the mask file for slot 1
        // is on disk.
        Transform t = project.getTransformation(realm, 3);
        assertEquals(768f, t.getWidth(), 0f);
        assertEquals(1131f, t.getHeight(), 0f);
        assertTrue(new File(project.getMaskPath(1)).exists());
        realm.close();
    }

    @Test
    public void sendToHairdresserMailsTheMaskZippedAsUserJpg() throws Exception {
        createDefaults();
        // the main screen fetches the mail's subject and text from the backend stand-in
        System.setProperty("salonapp.backend", BackendServer.start());
        Activity activity = Robolectric.buildActivity(HairConceptActivity.class).setup().get();
        // Polls for up to 10 seconds until the fetched mail body reaches preferences; the sleep in
        // the loop's update part gives the background request time between idles.
        for (long end = System.currentTimeMillis() + 10000; app.getStringPref("hairdresserMailBody").isEmpty()
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Sharing leaves the archive in the activity's files folder, where it is read back below.
        AppUtils.shareHairdresser(activity, "salon@example.com");

        File zapp = new File(activity.getFilesDir(), "hairzapp.zapp");
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zapp));
        // The archive must hold exactly one entry, user.jpg, whose bytes equal the slot 1 mask
        // file of the current project.
        ZipEntry entry = zip.getNextEntry();
        assertEquals("user.jpg", entry.getName());
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        AppUtils.copyStream(zip, content);
        assertNull(zip.getNextEntry());
        zip.close();
        // A Realm instance is opened only to read the mask path and is closed again at once.
        Realm realm = Realm.getDefaultInstance();
        String mask = realm.where(AppState.class).findFirst().getProject().getMaskPath(1);
        realm.close();
        assertArrayEquals(Files.readAllBytes(new File(mask).toPath()), content.toByteArray());

        // getNextStartedActivity removes the intent it returns, so the final null check sees only
        // what the second share starts.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("message/rfc822", sent.getType());
        assertArrayEquals(new String[] {"salon@example.com"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Meine Wunschfrisur", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hallo,\n\nanbei mein Foto"));
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is a content URI whose authority is the app's content_provider string.
        assertEquals(activity.getString(com.syroren.hairzapp.R.string.content_provider), uri.getAuthority());

        // without the photo there is no archive to send
        assertTrue(new File(mask).delete());
        // With the mask deleted, sharing starts no activity.
        AppUtils.shareHairdresser(activity, "salon@example.com");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
