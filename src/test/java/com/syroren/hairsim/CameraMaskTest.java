/*
 * Drives the camera and mask steps of the app through HairConceptActivity under Robolectric with
 * native graphics, using a shadowed back camera and a Realm that holds the current project. Each
 * test opens tabs through the activity, advances or idles the main Looper so that posted and
 * background work can finish, and then checks the stored files, the Realm transform and the shared
 * preferences. The camera mode is static state on AppStateFragment and is changed by some tests,
 * so tearDown puts it back to NORMAL for the next test. The Mask tab has to finish loading its
 * photo before its accept item is pressed, which is why openMask waits for the loaded bitmap
 * first.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairsim.imageloader.AsyncDrawable;
import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraMaskTest {
    /** A back camera without a flash unit: it lists no flash modes. */
    @Implements(Camera.Parameters.class)
    public static class NoFlashUnit extends ShadowCamera.ShadowParameters {
        @Implementation
        protected List<String> getSupportedFlashModes() {
            // Returning null rather than an empty list is how Camera.Parameters reports that the
            // flash setting is not supported, so this is the case the flash test exercises.
            return null;
        }
    }

    private ActivityController<HairConceptActivity> controller;
    private HairConceptActivity activity;
    private Realm realm;

    @Before
    public void setUp() {
        // Registers camera id 0 as back-facing, so the preview has a device to open. Without this,
        // getCamera() in the tests would have nothing to return.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Grants the permission up front, so the camera tab can open the device without going
        // through a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Project data has to exist before setup() creates the activity, because project() later
        // reads the current project from AppState.
        AppUtils.copyAssetProjects();
        AppUtils.createDefaultProjects();
        // setup() takes the activity through create, start, resume and visible, so the fragment
        // views have real sizes when the tests read them.
        controller = Robolectric.buildActivity(HairConceptActivity.class).setup();
        activity = controller.get();
        realm = Realm.getDefaultInstance();
        idle();
    }

    @After
    public void tearDown() {
        // The camera mode is static and outlives the activity, so a BEFORE or ABD_SEQUENCE mode
        // left here would leak into the next test.
        AppStateFragment.setCameraMode(CameraMode.NORMAL);
        // Closes the Realm instance that setUp opened with getDefaultInstance, which keeps the
        // open and close calls paired.
        realm.close();
    }

    private static void idle() {
        // Runs every task that is due now on the main Looper. Delayed tasks stay queued until the
        // clock is moved forward with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main Looper until the condition holds (background work posts back to it). */
    private static void await(Callable<Boolean> condition) throws Exception {
        // The loop has a 10-second wall-clock limit. It sleeps 20 ms between checks so that
        // background threads get real time, and idle() then delivers whatever they posted. A
        // condition that is still false after 10 s fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    private <T extends Fragment> T open(Class<T> tab) {
        // The tab switch is posted, so idle() has to run before the fragment can be found. The
        // first fragment of the requested class is returned; if there is none, an AssertionError
        // is thrown.
        activity.openTab(tab);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private Project project() {
        // Reads the first AppState row. If no such row exists, findFirst returns null and this
        // call throws a NullPointerException.
        return realm.where(com.syroren.hairsim.model.AppState.class).findFirst().getProject();
    }

    /** The Mask tab with its photo loaded, as accept needs it. */
    private MaskFragment openMask() throws Exception {
        final MaskFragment mask = open(MaskFragment.class);
        // An AsyncDrawable counts as not yet loaded. Only a real drawable in its place shows that
        // the photo has arrived.
        await(() -> mask.combinationView.ivUserPicture.getDrawable() != null
                && !(mask.combinationView.ivUserPicture.getDrawable() instanceof AsyncDrawable));
        return mask;
    }

    private void accept() {
        // Clicks the Mask tab's accept item through the activity's options menu. The idle() that
        // follows flushes whatever the click posted.
        shadowOf(activity).clickMenuItem(R.id.menu_item_mask_accept);
        idle();
    }

    @Test
    public void captureWritesMaskAndProjectImagesAtViewSizeThroughTheMaskTab() throws Exception {
        CameraFragment camera = open(CameraFragment.class);
        Camera device = camera.svPreview.getCamera();
        assertNotNull(device);
        int w = camera.getView().getWidth(), h = camera.getView().getHeight();
        // Both sizes are positive only because setup() ran layout; the image sizes checked below
        // are compared against them.
        assertTrue(w > 0 && h > 0);

        camera.bCapture.performClick();
        // Moves the Looper's clock forward by 3.5 s so the countdown started by the tap can run
        // out and request autofocus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        // Reports a successful focus, which lets the capture go on. The await on the next line is
        // needed because the tab only changes once that later work has posted back.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        await(() -> activity.currentTab == MaskFragment.class);

        Project project = project();
        int slot = camera.getCurrentPerspective();
        // The mask is stored at the fragment's view size. A 480×800 view, for example, gives a
        // 480×800 mask file.
        assertEquals(new Point(w, h), ImageHelper.readImageSize(project.getMaskPath(slot)));
        assertEquals(w, project.getTransformation(realm, slot).getWidth(), 0);
        // The counter goes from 0 to 1, which assumes the preferences start empty in each test.
        assertEquals(1, HairzappApplication.getInstance().getIntPref("numPicturesTaken"));

        openMask();
        accept();
        await(() -> activity.currentTab != MaskFragment.class);
        assertEquals(new Point(w, h), ImageHelper.readImageSize(project.getProjectImagePath(slot, false)));
        // The thumbnail is a third of the view in each direction, using integer division. A
        // 480×800 view gives 160×266.
        assertEquals(new Point(w / 3, h / 3), ImageHelper.readImageSize(project.getProjectImagePath(slot, true)));
        assertTrue(HairzappApplication.getInstance().getBoolPref("atLeastOneMaskApplied"));
        // Which tab comes next depends on the project: the Book tab if it has no last hairstyle,
        // and the Hair tab if it does.
        assertSame(project.getLastHairstyle() == null ? BookFragment.class : HairFragment.class, activity.currentTab);
    }

    @Test
    public void aSecondTapRestartsTheCountdownAndLeavingTheTabStopsIt() {
        CameraFragment camera = open(CameraFragment.class);
        camera.bCapture.performClick();
        // The second tap comes before the first countdown has run out. Leaving the tab right
        // afterwards must then cancel whichever countdown is pending.
        camera.bCapture.performClick();
        open(HairFragment.class);
        camera = open(CameraFragment.class);
        Camera device = camera.svPreview.getCamera();

        // Lets 3.5 s pass on the reopened tab. No autofocus request shows that neither the first
        // countdown nor the restarted one fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(shadowOf(device).hasRequestedAutoFocus());
    }

    @Test
    @Config(shadows = NoFlashUnit.class)
    public void withFlashSwitchedOnACameraWithoutFlashIsStillSetUp() {
        HairzappApplication.getInstance().setBoolPref("cameraUseFlash", true);
        CameraFragment camera = open(CameraFragment.class);
        Camera device = camera.svPreview.getCamera();
        assertNotNull(device);
        // The applied display orientation shows that camera setup carried on past the flash step,
        // even though the flash modes were null.
        assertEquals(90, shadowOf(device).getDisplayOrientation());
    }

    @Test
    public void beforeModeKeepsTheBeforePictureAndReturnsToTheHairTab() throws Exception {
        HairFragment hair = open(HairFragment.class);
        hair.getView().findViewById(R.id.butBeforePicture).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog switches to the camera tab in BEFORE mode, and the next two
        // assertions check both of those.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSame(CameraFragment.class, activity.currentTab);
        assertSame(CameraMode.BEFORE, AppStateFragment.getCameraMode());

        CameraFragment camera = open(CameraFragment.class);
        int slot = camera.getCurrentPerspective();
        int w = camera.getView().getWidth(), h = camera.getView().getHeight();
        // Saves the mask file's length now, so the end of the test can show the capture did not
        // overwrite it.
        long mask = new File(project().getMaskPath(slot)).length();
        // A 64×48 all-red JPEG is given as the camera data. Its size differs from the view on
        // purpose, so the scaling to the view size can be seen.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        // the camera's JPEG callback, as takePicture calls it
        new PictureTakenCallback(new AutoFocusListener(new CaptureCountdownTimer(camera)))
                .onPictureTaken(jpeg.toByteArray(), camera.svPreview.getCamera());
        await(() -> activity.currentTab == HairFragment.class);

        Project project = project();
        Bitmap kept = BitmapFactory.decodeFile(project.getPreviousImagePath(slot));
        assertEquals(w, kept.getWidth());
        // The kept picture has the view's w×h size and not 64×48, which means the capture was
        // resized to the view.
        assertEquals(h, kept.getHeight());
        int centre = kept.getPixel(kept.getWidth() / 2, kept.getHeight() / 2);
        // The limits leave room for JPEG and scaling error while still requiring the centre pixel
        // to be strongly red.
        assertTrue(Color.red(centre) > 200 && Color.blue(centre) < 60);
        // Once the before-picture is saved, the mode is back to NORMAL, so the next capture is an
        // ordinary one again.
        assertSame(CameraMode.NORMAL, AppStateFragment.getCameraMode());
        // the project's own picture stays
        assertEquals(mask, new File(project.getMaskPath(slot)).length());
    }

    @Test
    public void aRecreatedQuestionCanStillBeClosed() {
        HairFragment hair = open(HairFragment.class);
        hair.getView().findViewById(R.id.butBeforePicture).performClick();
        idle();
        // Destroys and rebuilds the activity while the question dialog is showing. The dialog
        // fragment is then restored by the FragmentManager.
        controller.recreate();
        idle();
        // Uses controller.get() and not the activity field, because recreate() creates a new
        // activity instance.
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        UniversalDialogFragment restored = (UniversalDialogFragment) fragments.findFragmentByTag("UniversalDialog");
        android.widget.Button ok = ((AlertDialog) restored.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // The restored dialog must still have its positive button; the test then clicks it to
        // check the dialog can be closed.
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        idle();
        // After the click, the restored dialog fragment is removed from the FragmentManager under
        // its tag.
        assertNull(fragments.findFragmentByTag("UniversalDialog"));
    }

    @Test
    public void theMaskOutlineFollowsTheProjectsGender() throws Exception {
        MaskFragment mask = openMask();
        // The default project starts as not female, so the outline shown first is expected to be
        // the men's one.
        assertFalse(project().isFemale());
        Bitmap outline = ImageLoader.getBitmap(mask.combinationView.wivHairstyle.getDrawable());
        int centre = outline.getPixel(outline.getWidth() / 2, outline.getHeight() / 2);
        // The outline's colour at its centre is used to tell the two outlines apart: blue
        // dominates for men and red for women.
        assertTrue("men's outline", Color.blue(centre) > Color.red(centre));

        // The gender item flips the project's flag and reloads the outline, with no wait for an
        // image load needed.
        shadowOf(activity).clickMenuItem(R.id.menu_item_mask_gender);
        idle();
        assertTrue(project().isFemale());
        outline = ImageLoader.getBitmap(mask.combinationView.wivHairstyle.getDrawable());
        centre = outline.getPixel(outline.getWidth() / 2, outline.getHeight() / 2);
        assertTrue("women's outline", Color.red(centre) > Color.blue(centre));
    }

    @Test
    public void maskWidthStepAndMoveChangeTheStoredTransform() throws Exception {
        MaskFragment mask = openMask();
        MaskAdaption3DView view = mask.combinationView;
        int slot = mask.getCurrentPerspective();
        float scaleX = project().getTransformation(realm, slot).getScaleX();
        float translateX = project().getTransformation(realm, slot).getTranslateX();

        // One tap on the width-scale button, followed by a horizontal drag of a tenth of the
        // view's width.
        view.findViewById(R.id.ivScaleUpWidth).performClick();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + view.getWidth() / 10f, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + view.getWidth() / 10f, 100, 0));
        accept();
        await(() -> activity.currentTab != MaskFragment.class);

        // One tap multiplies scaleX by 1.02, so 1.0 becomes 1.02.
        assertEquals(scaleX * 1.02f, project().getTransformation(realm, slot).getScaleX(), 1e-4);
        // The translation is stored as a fraction of the view's width: a drag of width/10 pixels
        // adds 0.1.
        assertEquals(translateX + 0.1f, project().getTransformation(realm, slot).getTranslateX(), 1e-3);
    }

    @Test
    public void abdSequenceGoesOnToTheNextPerspectivesCamera() throws Exception {
        openMask();
        // The mode is set after the Mask tab is open and before accepting, so only the accept step
        // sees ABD_SEQUENCE.
        AppStateFragment.setCameraMode(CameraMode.ABD_SEQUENCE);
        accept();
        await(() -> activity.currentTab == CameraFragment.class);
        // In this mode, accepting leads to the camera tab with the stored position moved to 2.
        assertEquals(2, realm.where(com.syroren.hairsim.model.AppState.class).findFirst().getPosition());
    }

    @Test
    public void acceptingTheMaskOfAnEmptyProjectGoesToTheBook() {
        // The tab is opened without waiting for the photo, because the empty project has no image
        // to load.
        MaskFragment mask = open(MaskFragment.class);
        realm.beginTransaction();
        // Creates a project with primary key 99, an id that none of the default projects use. It
        // is created inside a transaction, as Realm requires.
        Project empty = realm.createObject(Project.class, 99);
        empty.markUpdated(realm, true);
        realm.commitTransaction();
        mask.setCurrentProject(empty);
        idle();
        accept();
        // The Book tab is checked right after accept with no await, so this path completes during
        // the idle() inside accept().
        assertSame(BookFragment.class, activity.currentTab);
    }
}
