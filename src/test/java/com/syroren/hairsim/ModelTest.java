/*
 * Robolectric tests for the Realm model. setUp fills the default Realm with four catalogue
 * hairstyles imported from built JSON and one project linked from the app state. The tests then
 * check the hairstyle list's tag filtering and sort order, colour variants, jumping to a hairstyle
 * number, per-slot transform and colorization data, the inverse transform matrix and clearing a
 * project. Every helper and test reads through the Realm opened in setUp, which tearDown closes.
 */
package com.syroren.hairsim;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;

import com.syroren.hairsim.model.ColorizationParameters;
import com.syroren.hairsim.model.ColorizedHairstyle;
import com.syroren.hairsim.model.Favorite;
import com.syroren.hairsim.model.Hairstyle;
import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.AppState;
import com.syroren.hairsim.model.SelectedColor;
import com.syroren.hairsim.model.Tag;
import com.syroren.hairsim.model.Transform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

/** The model's rules: hairstyle list, colour variants, tag filter, slot data, clearing a project. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private Realm realm;
    private Project project;

    /** A catalogue entry as the hairstyle JSON gives it: tags by id, one variant per colour id. */
    private static String hairstyle(int id, int sort, int[] tags, int... colors) {
        StringBuilder t = new StringBuilder(), c = new StringBuilder();
        // Tags become objects with the id and the name "t" plus the id. Each colour becomes a
        // variant with pkey id * 1000 + colour, so 501 with colours 0 and 3 gives pkeys 501000 and
        // 501003, both using image id 501.
        for (int tag : tags) t.append(t.length() > 0 ? "," : "").append("{\"id\":").append(tag).append(",\"name\":\"t").append(tag).append("\"}");
        for (int color : colors) c.append(c.length() > 0 ? "," : "").append("{\"pkey\":").append(id * 1000 + color)
                .append(",\"hairstyleId\":").append(id).append(",\"colorId\":").append(color).append(",\"hairstyleImageId\":").append(id)
                .append(",\"colorizationParameters\":{\"saturation\":1,\"brightness\":0,\"contrast\":1,\"temperature\":0}}");
        return "{\"id\":" + id + ",\"name\":\"h" + id + "\",\"colorLengthSort\":" + sort + ",\"imageId\":" + id
                + ",\"tags\":[" + t + "],\"colorizedHairstyles\":[" + c + "]}";
    }

    @Before
    public void setUp() {
        realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // tag 1 = female (hairstyle ids 500-699), 2 = male
        realm.createOrUpdateAllFromJson(Hairstyle.class, "[" + hairstyle(501, 30, new int[]{1, 5}, 0, 3) + ","
                + hairstyle(502, 10, new int[]{1, 6}, 0) + "," + hairstyle(503, 20, new int[]{1}, 0, 3) + ","
                + hairstyle(4, 5, new int[]{2}, 0) + "]");
        // Project 1 is marked with true, which the first test shows selects the tag 1 group; the
        // app state points at it with position 1.
        project = realm.createObject(Project.class, 1);
        project.markUpdated(realm, true);
        AppState appState = realm.createObject(AppState.class);
        appState.setProject(project);
        appState.setPosition(1);
        realm.commitTransaction();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        // Keeps the order that getHairstyles returns, so the assertions check sorting as well as
        // membership.
        for (Hairstyle h : project.getHairstyles(realm)) ids.add(h.a());
        return ids;
    }

    private Tag tag(int id) {
        // Tag rows come from the JSON import; an unknown id gives null.
        return realm.where(Tag.class).equalTo("id", id).findFirst();
    }

    @Test
    public void hairstyleListFollowsGenderAndTagsSortedByColorLength() {
        // Ascending colorLengthSort within tag 1: 502 (10), 503 (20), 501 (30); hairstyle 4 has
        // tag 2 and is left out.
        assertEquals(Arrays.asList(502, 503, 501), ids());

        // True on tag 5 excludes it, which drops 501. The first false clears the exclusion and the
        // second includes the tag, leaving only 501.
        project.toggleTag(realm, tag(5), true);
        assertEquals(Arrays.asList(502, 503), ids());
        project.toggleTag(realm, tag(5), false);
        project.toggleTag(realm, tag(5), false);
        assertEquals(Arrays.asList(501), ids());

        realm.beginTransaction();
        // Marking with false lists only hairstyle 4 and leaves no excluded tags.
        project.markUpdated(realm, false);
        realm.commitTransaction();
        assertEquals(Arrays.asList(4), ids());
        assertTrue(project.getExcludedTags().isEmpty());
    }

    @Test
    public void togglingATagMovesItBetweenIncludedAndExcluded() {
        Tag t = tag(6);
        // The cycle with tag 6: false on an unused tag includes it, true moves it to excluded, and
        // false again removes it from both.
        project.toggleTag(realm, t, false);
        assertTrue(project.getIncludedTags().contains(t));
        project.toggleTag(realm, t, true);
        assertFalse(project.getIncludedTags().contains(t));
        assertTrue(project.getExcludedTags().contains(t));
        project.toggleTag(realm, t, false);
        assertFalse(project.getIncludedTags().contains(t) || project.getExcludedTags().contains(t));
    }

    @Test
    public void colourVariantsFollowTheSelectedColours() {
        List<Integer> hairstyleIds = new ArrayList<>();
        for (ColorizedHairstyle ch : project.getColorizedHairstyles(realm)) hairstyleIds.add(ch.getHairstyleId());
        // With no colour selected there is one variant per listed hairstyle, in the same sort
        // order.
        assertEquals(Arrays.asList(502, 503, 501), hairstyleIds);

        realm.beginTransaction();
        SelectedColor color = realm.createObject(SelectedColor.class);
        color.a(3);
        project.i().add(color);
        project.markStale();
        realm.commitTransaction();
        List<ColorizedHairstyle> variants = project.getColorizedHairstyles(realm);
        // Only 503 and 501 were given a variant with colour id 3, matching the two results: the
        // first has colour 3 and the second belongs to 501.
        assertEquals(2, variants.size());
        assertEquals(3, variants.get(0).getColorId());
        assertEquals(501, variants.get(1).getHairstyleId());
    }

    @Test
    public void jumpToHairstyleNumberSelectsItOrReportsAnError() {
        final List<String> results = new ArrayList<>();
        Realm.Transaction.OnSuccess ok = () -> results.add("ok");
        Realm.Transaction.OnError error = e -> results.add("error");
        // Tag 5 is now excluded, yet jumping to 501 succeeds; 4 from the other tag group and 9,
        // which does not exist, both fail.
        project.toggleTag(realm, tag(5), true);
        realm.executeTransactionAsync(new HairstyleColorTransaction(null, 501), ok, error);
        realm.executeTransactionAsync(new HairstyleColorTransaction(null, 4), ok, error);
        realm.executeTransactionAsync(new HairstyleColorTransaction(null, 9), ok, error);
        // Async transactions report back through the main looper, so one idle delivers all three
        // callbacks, in the asserted order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("ok", "error", "error"), results);
        // The failed jumps leave the last hairstyle at 501.
        assertEquals(501, project.getLastHairstyle().getHairstyleId());
    }

    @Test
    public void slotTransformAndColorizationAreSetReadBackAndRemoved() {
        Transform t = new Transform();
        t.reset(768, 1131);
        t.flip();
        ColorizationParameters c = new ColorizationParameters();
        c.reset();
        realm.beginTransaction();
        // Slot 2 gets a flipped 768 x 1131 transform and reset colorization and is enabled; it
        // then counts as ready and is the first available slot.
        project.setTransformation(realm, 2, t);
        project.setColorization(realm, 2, c);
        project.setSlotEnabled(2, true);
        realm.commitTransaction();
        assertTrue(project.isSlotReady(2));
        assertEquals(2, project.firstAvailableSlot());
        Transform back = project.getTransformation(realm, 2);
        assertTrue(back.isFlipped());
        assertEquals(1131f, back.getHeight(), 0f);

        realm.beginTransaction();
        // Passing null clears the slot's data and deletes the Transform row itself, leaving the
        // project empty.
        project.setTransformation(realm, 2, null);
        project.setColorization(realm, 2, null);
        realm.commitTransaction();
        assertFalse(project.hasSlotData(2));
        assertTrue(project.isEmpty());
        assertEquals(0, realm.where(Transform.class).count());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theInverseOfAMirroredMovedAndTurnedTransformMapsPointsBack() {
        // Scale, translation, a 15 degree rotation and a flip are combined, so the inverse has to
        // undo each part; (100, 200) mapped forward and back must land within 0.01.
        Transform t = new Transform();
        t.reset(768, 1131);
        t.setScaleX(1.2f);
        t.setScaleY(1.2f);
        t.setTranslateX(0.1f);
        t.setTranslateY(-0.05f);
        t.setRotation(15);
        t.flip();
        // Both matrices are built with 768 x 1131 for both size pairs.
        Matrix there = t.toMatrix(768, 1131, 768, 1131), back = t.toInverseMatrix(768, 1131, 768, 1131);
        float[] point = {100, 200};
        there.mapPoints(point);
        back.mapPoints(point);
        assertEquals(100, point[0], 0.01);
        assertEquals(200, point[1], 0.01);
    }

    @Test
    public void clearingAProjectDeletesItsFilesFavoritesAndRow() throws Exception {
        realm.beginTransaction();
        List<File> files = new ArrayList<>();
        for (String hash : new String[]{"a1", "b2", "c3"}) {
            // Each favourite is keyed by hashKey of its hash and linked both ways with the
            // project; its PNG and JPG paths are collected.
            Favorite f = realm.createObject(Favorite.class, Favorite.hashKey(hash));
            f.setHash(hash);
            f.setProject(project);
            project.getFavorites().add(f);
            files.add(new File(f.getPngPath()));
            files.add(new File(f.getJpgPath()));
        }
        files.add(new File(project.getMaskPath(1)));
        files.add(new File(project.getProjectImagePath(3, true)));
        // createNewFile returns true only for a new file, so the later checks show deletion rather
        // than files that never existed.
        for (File file : files) assertTrue(file.createNewFile());
        // Clearing runs inside the open transaction. Afterwards the files are gone, the favourite
        // and project rows are deleted, and the app state has no project.
        project.clearProjectFiles(realm);
        realm.commitTransaction();

        for (File file : files) assertFalse(file.getName(), file.exists());
        assertEquals(0, realm.where(Favorite.class).count());
        assertEquals(0, realm.where(Project.class).count());
        assertNull(realm.where(AppState.class).findFirst().getProject());
    }
}
