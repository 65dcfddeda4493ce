/*
 * Tests the Favorites tab and the favourites that the Hair tab keeps, under Robolectric with a
 * Realm-backed project. setUp runs the first-start service, writes project images, keeps three
 * looks from the Hair tab and then lays out the Favorites tab at 480×800, so its RecyclerView
 * binds cells. The tests use the fragment's modes (delete, upload, share, print) through the
 * options menu, and menu() spaces these selections more than 500 ms apart on both the real clock
 * and the Looper clock. PrintCatcher keeps the print adapter in a static field, which the print
 * test clears before use. The upload test checks what arrives in the directory of a test backend
 * server.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.syroren.backend.BackendServer;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesTest {
    private HairConceptActivity activity;
    private Realm realm;
    private Project project;
    private FavoritesFragment favorites;

    /** Keeps the adapter the app hands to the print framework. */
    @Implements(PrintManager.class)
    public static class PrintCatcher {
        /**
         * This static field is shared by all tests in the JVM, which is why the print test sets it
         * to null before opening the menu.
         */
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            // Only records the adapter and returns no job, so the test can call onLayout on the
            // adapter itself.
            adapter = documentAdapter;
            return null;
        }
    }

    /** Three looks kept on the Hair tab, then the Favorites tab laid out in two columns. */
    @Before
    public void setUp() throws IOException {
        // the first start: catalogue, hairstyle images and the default project
        Robolectric.buildIntentService(WorkerIntentService.class, new Intent().putExtra("type", 0)).create().handleIntent();
        activity = Robolectric.buildActivity(HairConceptActivity.class).setup().get();
        realm = Realm.getDefaultInstance();
        project = realm.where(AppState.class).findFirst().getProject();
        HairFragment hair = open(HairFragment.class);
        int slot = hair.combinationView.getPerspective();
        // Writes a 96×128 PNG thumbnail and a 288×384 JPEG, both in a 3:4 aspect, because keeping
        // a favourite needs project images for its slot.
        for (boolean thumb : new boolean[] {true, false}) {
            Bitmap b = Bitmap.createBitmap(thumb ? 96 : 288, thumb ? 128 : 384, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff996633);
            try (FileOutputStream out = new FileOutputStream(project.getProjectImagePath(slot, thumb))) {
                b.compress(thumb ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Keeps the first hairstyle, moves to the next one and keeps that too. Each click runs
        // idle() so the change is applied before the next click.
        click(hair.getView().findViewById(R.id.butFavorite));
        click(hair.getView().findViewById(R.id.butNext));
        click(hair.getView().findViewById(R.id.butFavorite));
        // the same hairstyle one colour step paler is another look
        CombinationView cv = hair.combinationView;
        // The last thumbnail opens the colour buttons. One saturation step then makes the third
        // look.
        click(cv.llColorizationThumbnails.getChildAt(cv.llColorizationThumbnails.getChildCount() - 1));
        click(hair.getView().findViewById(R.id.ivColorSaturationMinus));
        click(hair.getView().findViewById(R.id.butFavorite));
        // This shows that all three looks were stored as separate favourites, the third counting
        // as new only because of its colour change.
        assertEquals(3, project.getFavorites().size());
        favorites = open(FavoritesFragment.class);
        // The fragment has to be measured and laid out by hand, because RecyclerView only binds
        // holders for rows inside the laid-out area.
        layout();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    private <T extends Fragment> T open(Class<T> tab) {
        activity.openTab(tab);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private void layout() {
        layout(800);
    }

    private void layout(int height) {
        View root = favorites.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Fixes the width at 480 and uses the given height. A smaller height, such as 300, leaves
        // lower rows unbound.
        root.layout(0, 0, 480, height);
    }

    private FavoritesFragment.FavoriteVH cell(int i) {
        // Returns null for a position that currently has no bound holder, such as a row that was
        // scrolled out of view.
        return (FavoritesFragment.FavoriteVH) favorites.rvFavorites.findViewHolderForAdapterPosition(i);
    }

    /** Menu selections closer than 500 ms are dropped by the fragment. */
    private void menu(int id) throws InterruptedException {
        // Sleeps for real time and also advances the Looper's clock, so the 500 ms gap has passed
        // on whichever clock the fragment compares.
        Thread.sleep(510);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510));
        shadowOf(activity).clickMenuItem(id);
        idle();
        // Lays the list out again because a mode change rebinds the cells, and cell() needs them
        // bound again.
        layout();
    }

    private List<String> hashes() {
        List<String> list = new ArrayList<>();
        // The list of hashes keeps the favourites' stored order, so the tests can compare both
        // membership and order.
        for (Favorite f : project.getFavorites()) list.add(f.getHash());
        return list;
    }

    @Test
    public void keptFavouritesAreListedAndOneOpensOnTheHairTab() {
        assertEquals(3, favorites.rvFavorites.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(CombinationMode.FAVORITE, cell(i).combinationView.mode);
            // assertSame shows that each cell shows the favourite's own combination object, not a
            // copy of it.
            assertSame(project.getFavorites().get(i).getCombination(), cell(i).combinationView.getCombination());
        }
        Favorite second = project.getFavorites().get(1);

        // Tapping a cell outside any mode opens that favourite. The tab, the hairstyle and the
        // slot are then compared with the favourite.
        click(cell(1).combinationView);
        HairFragment hair = open(HairFragment.class);
        assertEquals(HairFragment.class, activity.currentTab);
        assertEquals(second.getCombination().getHairstyleId(), hair.combinationView.getCombination().getHairstyleId());
        assertEquals(second.getSlot(), hair.getCurrentPerspective());
    }

    @Test
    public void selectingTwoAndDeletingRemovesThemAndTheirFiles() throws Exception {
        Favorite first = project.getFavorites().get(0), third = project.getFavorites().get(2);
        // Records the JPEG and PNG paths of the first and third favourites before they are
        // deleted.
        List<String> files = Arrays.asList(first.getJpgPath(), first.getPngPath(), third.getJpgPath(), third.getPngPath());
        for (String f : files) assertTrue(new File(f).exists());
        String kept = project.getFavorites().get(1).getHash();

        menu(R.id.menu_item_favorites_delete);
        click(cell(0).combinationView);
        // one per row on a short screen: the first leaves it when the list scrolls to the third
        click(favorites.getView().findViewById(R.id.rbFavsPerRow1));
        favorites.rvFavorites.scrollToPosition(2);
        layout(300);
        assertNull(cell(0));
        click(cell(2).combinationView);
        menu(R.id.menu_item_favorites_accept);

        assertEquals(Arrays.asList(kept), hashes());
        // The total count of Favorite rows shows that the deleted favourites were removed from
        // Realm, not just unlinked from the project.
        assertEquals(1, realm.where(Favorite.class).count());
        for (String f : files) assertFalse(f, new File(f).exists());
        assertEquals("Favoriten gelöscht", ShadowToast.getTextOfLatestToast());
        // the delete mode has ended: no cell shows a selection mark
        assertEquals(View.GONE, cell(0).ivSelected.getVisibility());
    }

    @Test
    public void aLongPressDragSwapsTwoFavourites() {
        List<String> before = hashes();
        View first = cell(0).itemView, second = cell(1).itemView;
        // The gesture starts at the centre of the first cell.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        favorites.rvFavorites.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the finger down for 1 s on the Looper clock, so the long press fires before any
        // movement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Ends the drag 10 px past the second cell's left edge, which puts it over the second
        // cell.
        float dx = second.getLeft() - first.getLeft() + 10;
        // the first move takes the gesture from the cell, the second drags
        favorites.rvFavorites.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 1, y, 0));
        favorites.rvFavorites.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y, 0));
        favorites.rvFavorites.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        idle();

        // The first two favourites swap places, and the third keeps its place.
        assertEquals(Arrays.asList(before.get(1), before.get(0), before.get(2)), hashes());
    }

    @Test
    public void uploadSendsTheSelectedImagesAndThePhotoToTheServer() throws Exception {
        // Sets the backend system property to the value that BackendServer.start() returns, before
        // the upload runs.
        System.setProperty("salonapp.backend", BackendServer.start());
        // Both upload tests set this preference before they enter upload mode.
        HairzappApplication.getInstance().setBoolPref("atLeastOneMaskApplied", true);
        Favorite first = project.getFavorites().get(0), second = project.getFavorites().get(1);

        menu(R.id.menu_item_favorites_upload);
        click(cell(0).combinationView);
        click(cell(1).combinationView);
        menu(R.id.menu_item_favorites_accept);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button of the dialog that appears after accepting is what starts the upload
        // in this test.
        click(dialog.getButton(DialogInterface.BUTTON_NEUTRAL));

        final String ok = activity.getString(R.string.favoritesUploadSuccess);
        await(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
        List<String> got = new ArrayList<>();
        // Removes everything up to and including the first underscore from each stored name, so
        // "x_temp.jpg" becomes "temp.jpg".
        for (String name : BackendServer.uploadDir.list()) got.add(name.substring(name.indexOf('_') + 1));
        assertTrue(got.toString(), got.containsAll(Arrays.asList(
                new File(first.getJpgPath()).getName(), new File(second.getJpgPath()).getName(), "temp.jpg")));
        // After a successful upload, the first cell is no longer marked as selected.
        assertFalse(cell(0).ivSelected.isSelected());
    }

    @Test
    public void uploadNeedsTwoSelectedFavourites() throws Exception {
        HairzappApplication.getInstance().setBoolPref("atLeastOneMaskApplied", true);
        menu(R.id.menu_item_favorites_upload);
        click(cell(0).combinationView);
        menu(R.id.menu_item_favorites_accept);
        assertEquals(activity.getString(R.string.favoritesNotEnoughSelected), ShadowToast.getTextOfLatestToast());
        // No dialog was shown, so the refusal comes before the step that confirms the upload.
        assertEquals(null, ShadowDialog.getLatestDialog());
        // refused: the upload mode and the selection stay
        assertEquals(1, favorites.currentMode);
        assertTrue(cell(0).ivSelected.isSelected());
        assertEquals(View.VISIBLE, cell(0).ivSelected.getVisibility());
    }

    @Test
    public void theWaitingScreenEndsAlsoWhenTheWorkFinishesAfterTheScreenWasLeft() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The latch holds runWork on its worker thread until the test releases it after stopping
        // the host.
        final java.util.concurrent.CountDownLatch work = new java.util.concurrent.CountDownLatch(1);
        // A one-element array is used so the anonymous callback can record the call.
        final boolean[] finished = {false};
        WaitingScreenDialogFragment.showWaitingScreen(screen.get(), new WaitingScreenCallback() {
            @Override
            public boolean runWork() {
                try {
                    work.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return true;
            }

            @Override
            public void onWaitStarted() {
            }

            @Override
            public void onWaitFinished(FragmentActivity activity) {
                finished[0] = true;
            }
        });
        idle();
        // The host is stopped before the work is released, so the work finishes while the screen
        // is not visible.
        screen.pause().stop();
        work.countDown();
        // onWaitFinished must still run even though the host is stopped.
        await(() -> finished[0]);
        screen.restart().resume();
        idle();
        // After the host resumes, the waiting fragment's tag is no longer present.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("WaitingScreenAsyncTask"));
    }

    @Test
    public void shareOffersOneImageStreamPerFavourite() throws Exception {
        menu(R.id.menu_item_favorites_share);
        final Intent[] chooser = new Intent[1];
        // The lambda assigns to chooser[0] and also tests it, so the await ends on the first
        // activity that was started.
        await(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);

        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/jpeg", send.getType());
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One stream per favourite, in the same order as the project's favourites, each named
        // after its hash with a .jpg ending.
        assertEquals(3, streams.size());
        for (int i = 0; i < 3; i++) {
            assertEquals("com.syroren.hairzapp.fileprovider", streams.get(i).getAuthority());
            assertTrue(streams.get(i).getPath().endsWith(project.getFavorites().get(i).getHash() + ".jpg"));
        }
    }

    @Test
    @Config(shadows = PrintCatcher.class)
    public void printLaysOutOnePdfPagePerFavourite() throws Exception {
        PrintCatcher.adapter = null;
        menu(R.id.menu_item_favorites_print);
        await(() -> PrintCatcher.adapter != null);

        // A4 at 300 dpi with no margins. Only the document info from onLayout is checked.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        final PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        // The old attributes and the extras are null. The assertions right after the call rely on
        // the callback having run during onLayout.
        PrintCatcher.adapter.onLayout(null, a4, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
                info[0] = i;
            }
        }, null);
        assertEquals("print_output.pdf", info[0].getName());
        // Three pages, one for each favourite kept in setUp.
        assertEquals(3, info[0].getPageCount());
        // Robolectric has no native PdfDocument, so the pages themselves (onWrite) are not drawn here.
    }
}
