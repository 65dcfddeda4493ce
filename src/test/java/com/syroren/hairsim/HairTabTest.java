/*
 * Tests the Hair tab under Robolectric: showing a hairstyle over the user's photo, moving through
 * the hairstyle list, the colour and transform buttons, and keeping a favourite. setUp runs the
 * first-start service, which provides the catalogue and the default project, then opens the Hair
 * tab and lays it out at 480×800 so its views and list have sizes. The tests click buttons and
 * idle the main Looper after each click. They then read the live CombinationView state: the
 * combination object, the layer adjustments and the transform, together with the project's
 * favourites in Realm.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.syroren.hairsim.imageloader.AsyncDrawable;
import com.syroren.hairsim.imageloader.ImageLoader;
import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.Transform;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HairTabTest {
    private HairConceptActivity activity;
    private Realm realm;
    private HairFragment hair;

    @Before
    public void setUp() {
        // the first start: catalogue, hairstyle images and the default project
        Robolectric.buildIntentService(WorkerIntentService.class, new Intent().putExtra("type", 0)).create().handleIntent();
        activity = Robolectric.buildActivity(HairConceptActivity.class).setup().get();
        realm = Realm.getDefaultInstance();
        idle();
        // The tab switch is posted, so idle() has to run before the HairFragment appears among the
        // fragments.
        activity.openTab(HairFragment.class);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // If more than one HairFragment is present, the last one found is used.
            if (f instanceof HairFragment) hair = (HairFragment) f;
        }
        assertNotNull(hair);
        View root = hair.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // A fixed 480×800 layout gives the views real sizes before any test clicks them or reads
        // from them.
        root.layout(0, 0, 480, 800);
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

    /** Waits for the image loader to put a bitmap into the view. */
    private static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // The loop waits at most 10 s. On timeout it returns null instead of failing, so callers
        // use assertNotNull on the result.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (view.getDrawable() != null && !(view.getDrawable() instanceof AsyncDrawable))
                return ImageLoader.getBitmap(view.getDrawable());
            Thread.sleep(20);
        }
        return null;
    }

    private List<ColorizedHairstyle> hairstyles() {
        return hair.project.getColorizedHairstyles(realm);
    }

    @Test
    public void hairTabShowsTheFirstHairstyleOverThePhoto() throws InterruptedException {
        List<ColorizedHairstyle> list = hairstyles();
        // At least two hairstyles are needed so that the later tests can see a change when moving
        // to the next one.
        assertTrue(list.size() >= 2);
        assertEquals(0, hair.currentHairstyleIndex);
        CombinationView cv = hair.combinationView;
        assertSame(list.get(0), cv.getCombination());
        assertEquals(hair.getCurrentPerspective(), cv.getPerspective());

        assertNotNull(awaitBitmap(cv.ivUserPicture));
        assertNotNull(awaitBitmap(cv.wivHairstyle));
        // The label on the hairstyle view is the full-size image path, with the thumbnail flag
        // false, for the current perspective.
        assertEquals(list.get(0).getImagePath(cv.getPerspective(), false), cv.wivHairstyle.getLabel());
        assertEquals(View.VISIBLE, cv.horizontalScrollView1.getVisibility());
    }

    @Test
    public void nextPreviousAndAStripClickChangeTheHairstyle() {
        List<ColorizedHairstyle> list = hairstyles();
        View root = hair.getView();

        click(root.findViewById(R.id.butNext));
        assertEquals(1, hair.currentHairstyleIndex);
        // Moving to the next hairstyle also stores it as the project's last hairstyle, not only on
        // screen.
        assertSame(list.get(1), hair.project.getLastHairstyle());
        assertSame(list.get(1), hair.combinationView.getCombination());

        click(root.findViewById(R.id.butPref));
        assertEquals(0, hair.currentHairstyleIndex);
        assertSame(list.get(0), hair.combinationView.getCombination());

        // previous from the first wraps to the last
        click(root.findViewById(R.id.butPref));
        assertEquals(list.size() - 1, hair.currentHairstyleIndex);

        // The RecyclerView gets its own 480×200 layout. It is laid out again after
        // scrollToPosition so that position 0 has a bound holder.
        hair.rvHairstyles.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        hair.rvHairstyles.layout(0, 0, 480, 200);
        hair.rvHairstyles.scrollToPosition(0);
        hair.rvHairstyles.layout(0, 0, 480, 200);
        HairFragment.HairItemVH cell = (HairFragment.HairItemVH) hair.rvHairstyles.findViewHolderForAdapterPosition(0);
        // Cells in the strip use THUMBNAIL mode. Tapping one makes it the current hairstyle.
        assertEquals(CombinationMode.THUMBNAIL, cell.combinationView.mode);
        click(cell.combinationView);
        assertEquals(0, hair.currentHairstyleIndex);
        assertSame(list.get(0), hair.combinationView.getCombination());
    }

    @Test
    public void shiftScaleTiltAndColourStepsChangeTransformAndColourisation() {
        CombinationView cv = hair.combinationView;
        View root = hair.getView();
        // the last thumbnail opens the colour buttons, which act on the hairstyle
        click(cv.llColorizationThumbnails.getChildAt(cv.llColorizationThumbnails.getChildCount() - 1));
        assertEquals(View.VISIBLE, cv.colorizationPlusMinusButtons.getVisibility());

        // A copy is needed because after points to the same live object as the view, so the old
        // values would otherwise be lost.
        ColorizationParameters before = new ColorizationParameters();
        before.copyFrom(cv.wivHairstyle.layerAdjustments);
        click(root.findViewById(R.id.ivColorContrastPlus));    // shift right
        click(root.findViewById(R.id.ivColorHueMinus));        // tilt down
        click(root.findViewById(R.id.ivColorBrightnessPlus));  // scale up
        click(root.findViewById(R.id.ivColorSaturationMinus)); // colour step
        ColorizationParameters after = cv.wivHairstyle.layerAdjustments;
        // Each click is one fixed step; contrast 1.0, for example, becomes 1.05.
        assertEquals(before.getContrast() + 0.05f, after.getContrast(), 1e-4);
        assertEquals(before.getTemperature() - 0.03f, after.getTemperature(), 1e-4);
        assertEquals(before.getBrightness() + 8f, after.getBrightness(), 1e-4);
        // Saturation does not go below zero: 0.05 becomes 0, not -0.05.
        assertEquals(Math.max(0, before.getSaturation() - 0.1f), after.getSaturation(), 1e-4);

        click(root.findViewById(R.id.ivColorReset));
        // The reset changes the same adjustments object back to the neutral values.
        assertTrue(after.hasSameValues(neutral()));

        // t is the live transform of the hairstyle view, so it shows the button clicks without
        // being read again.
        Transform t = cv.wivHairstyle.transform;
        float sx = t.getScaleX(), sy = t.getScaleY();
        click(root.findViewById(R.id.ivScaleUpWidth));
        click(root.findViewById(R.id.ivScaleDownHeight));
        assertEquals(sx * 1.02f, t.getScaleX(), 1e-4);
        // Width is multiplied by 1.02 and height divided by it, so 1.0 becomes 1.02 and about
        // 0.9804.
        assertEquals(sy / 1.02f, t.getScaleY(), 1e-4);
        click(root.findViewById(R.id.ivResetMask));
        // Only the size of scaleX is checked after the reset, not its sign.
        assertEquals(1f, Math.abs(t.getScaleX()), 1e-4);
        assertEquals(1f, t.getScaleY(), 1e-4);
    }

    private static ColorizationParameters neutral() {
        ColorizationParameters p = new ColorizationParameters();
        // A fresh set of parameters after reset() serves as the neutral reference for
        // hasSameValues.
        p.reset();
        return p;
    }

    @Test
    public void keepingAFavouriteAddsItToTheProjectWithItsImageFile() throws IOException {
        Project project = hair.project;
        int slot = hair.combinationView.getPerspective();
        // the photo as the mask step leaves it
        for (boolean thumb : new boolean[] {true, false}) {
            Bitmap b = Bitmap.createBitmap(thumb ? 96 : 288, thumb ? 128 : 384, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff996633);
            try (FileOutputStream out = new FileOutputStream(project.getProjectImagePath(slot, thumb))) {
                b.compress(thumb ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The count is saved so the new favourite can be found at that index after keeping.
        int count = project.getFavorites().size();
        // a colour variant, then a contrast step: "Merken" keeps that look on screen
        CombinationView cv = hair.combinationView;
        // The first thumbnail selects a colour variant, which has a colorId above zero.
        click(cv.llColorizationThumbnails.getChildAt(0));
        ColorizedHairstyle variant = cv.getCombination();
        assertTrue(variant.getColorId() > 0);
        click(cv.llColorizationThumbnails.getChildAt(cv.llColorizationThumbnails.getChildCount() - 1));
        click(hair.getView().findViewById(R.id.ivColorContrastPlus));
        // The contrast is saved now to check that keeping a favourite leaves the look on screen
        // unchanged.
        float contrast = cv.wivHairstyle.layerAdjustments.getContrast();

        click(hair.getView().findViewById(R.id.butFavorite));
        assertEquals(count + 1, project.getFavorites().size());
        assertSame(variant, cv.getCombination());
        assertEquals(contrast, cv.wivHairstyle.layerAdjustments.getContrast(), 1e-4);
        Favorite favorite = project.getFavorites().get(count);
        assertEquals(hair.combinationView.getCombination().getHairstyleId(), favorite.getCombination().getHairstyleId());
        assertEquals(slot, favorite.getSlot());
        // both images 400 pixels wide, in the photo's aspect
        for (String path : new String[] {favorite.getPngPath(), favorite.getJpgPath()}) {
            Bitmap image = BitmapFactory.decodeFile(path);
            // Both images are 400 pixels wide, and the height follows the 288×384 photo: 384 × 400
            // / 288 = 533.3, which is stored as 533.
            assertEquals(400, image.getWidth());
            assertEquals(533, image.getHeight());
        }

        // the same look is kept only once, and the next step still changes the hairstyle
        click(hair.getView().findViewById(R.id.butFavorite));
        // Keeping the same look a second time leaves the count as it was.
        assertEquals(count + 1, project.getFavorites().size());
        click(hair.getView().findViewById(R.id.butNext));
        // Moving to the next hairstyle still works and updates the project's last hairstyle.
        assertSame(project.getLastHairstyle(), cv.getCombination());
    }
}
