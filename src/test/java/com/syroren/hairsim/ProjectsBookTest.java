/*
 * Drives the projects list, the book grid and the tag filter of HairConceptActivity under
 * Robolectric, against the default Realm. setUp runs the first-start worker job (type 0)
 * synchronously before building the activity, so the catalogue and one default project exist when
 * each test begins. Tests then add projects through addProject, switch tabs through open and
 * inspect bound rows through row. Each database change, tab switch or click is followed by idle(),
 * so work posted to the main looper has run before anything is asserted.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syroren.hairsim.model.Project;
import com.syroren.hairsim.model.Tag;
import com.syroren.hairzapp.R;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectsBookTest {
    private HairConceptActivity activity;
    /**
     * Opened in setUp and closed in tearDown; addProject writes through it and the tests query it
     * directly, so assertions read the stored state rather than only the views.
     */
    private Realm realm;

    @Before
    public void setUp() {
        // the first start: catalogue, hairstyle images and the default project
        Robolectric.buildIntentService(WorkerIntentService.class, new Intent().putExtra("type", 0)).create().handleIntent();
        // Built only after handleIntent has finished the worker job, so the activity starts with
        // the imported data already in place.
        activity = Robolectric.buildActivity(HairConceptActivity.class).setup().get();
        realm = Realm.getDefaultInstance();
        idle();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    /**
     * Runs the tasks posted to the main looper so far, so UI updates caused by a tab switch, a
     * click or a database commit are applied before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Switches to the tab and returns the first attached fragment of that class. If none is
     * attached after idling, it throws AssertionError, so a test fails at the switch rather than
     * later on a null.
     */
    private <T extends Fragment> T open(Class<T> tab) {
        activity.openTab(tab);
        idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return tab.cast(f);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    /**
     * Creates a Project with the given primary key inside its own transaction and returns the
     * managed object. Tests later compare this object by identity with assertSame against what the
     * fragments hold.
     */
    private Project addProject(int id, String title) {
        realm.beginTransaction();
        Project p = realm.createObject(Project.class, id);
        p.markUpdated(realm, true);
        p.setTitle(title);
        realm.commitTransaction();
        idle();
        return p;
    }

    /** the row showing text, after laying the list out */
    private static ProjectsFragment.ProjectVH row(RecyclerView list, String text) {
        // Measures at an exact 480 by 2000 pixels and lays out, so the rows of a short list get
        // view holders bound. A row below that height would have no holder and would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Scans adapter positions and returns null when no bound row shows the text; tests use
        // that null to assert that a row is hidden.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ProjectsFragment.ProjectVH vh = (ProjectsFragment.ProjectVH) list.findViewHolderForAdapterPosition(i);
            if (vh != null && text.contentEquals(vh.textView.getText())) return vh;
        }
        return null;
    }

    /**
     * Clicks the positive button of the most recently shown AlertDialog, so a caller must have
     * opened the dialog first.
     */
    private static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The cast assumes the book's RecyclerView uses a GridLayoutManager; the span count is the
     * number of columns.
     */
    private static int span(BookFragment book) {
        return ((GridLayoutManager) book.recyclerView.getLayoutManager()).getSpanCount();
    }

    @Test
    public void projectsListShowsProjectsAndOpensTheBook() {
        Project anna = addProject(2, "Anna");
        ProjectsFragment projects = open(ProjectsFragment.class);
        RecyclerView list = (RecyclerView) projects.getView().findViewById(R.id.lvProjects);
        // Two rows: the default project from setUp plus the one just added.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Anna").textView.performClick();
        idle();

        assertSame(anna, projects.getCurrentProject());
        BookFragment book = open(BookFragment.class);
        assertSame(anna, book.project);
        assertEquals(BookFragment.class, activity.currentTab);

        // the Style Atlas menu, which shares the Projects menu, offers only the settings
        open(StyleAtlasFragment.class);
        android.view.Menu menu = shadowOf(activity).getOptionsMenu();
        // Every item must be hidden except the settings entry, which must be visible: visibility
        // is compared with whether the id matches.
        for (int i = 0; i < menu.size(); i++)
            assertEquals(menu.getItem(i).getItemId() == R.id.menu_item_projects_settings, menu.getItem(i).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_item_projects_settings);
        assertEquals(MyPreferenceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void renameAndDeleteAProject() {
        addProject(2, "Anna");
        ProjectsFragment projects = open(ProjectsFragment.class);
        RecyclerView list = (RecyclerView) projects.getView().findViewById(R.id.lvProjects);

        // The rename icon opens a dialog whose view is the EditText; its text is set before
        // confirming, so the positive button applies the new title.
        row(list, "Anna").ivRename.performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("Berta");
        confirm();
        // Checked against the database rather than the view, by looking up the same primary key.
        assertEquals("Berta", realm.where(Project.class).equalTo("id", 2).findFirst().r());
        assertNull(row(list, "Anna"));

        // the current project offers no delete
        assertEquals(View.GONE, row(list, projects.getCurrentProject().r()).ivDeleteProject.getVisibility());
        row(list, "Berta").ivDeleteProject.performClick();
        idle();
        assertNull(realm.where(Project.class).equalTo("id", 2).findFirst());
        // The deleted row is gone from Realm, and the list shrinks back to the default project
        // alone.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void exampleProjectsShowOnlyWhenChosenAndAreLocked() {
        Project sample = addProject(3, "Beispiel");
        // isSampleProject is set in a second transaction because addProject has already committed
        // its own.
        realm.beginTransaction();
        sample.isSampleProject = true;
        realm.commitTransaction();
        ProjectsFragment projects = open(ProjectsFragment.class);
        RecyclerView list = (RecyclerView) projects.getView().findViewById(R.id.lvProjects);
        // With the preference off, the sample row is missing while the current project's row is
        // still listed.
        assertNull(row(list, "Beispiel"));
        assertNotNull(row(list, projects.getCurrentProject().r()));

        HairzappApplication.getInstance().setBoolPref("showExampleProjects", true);
        // Leaving the tab and reopening it makes the list get built again after the preference
        // change.
        open(BookFragment.class);
        open(ProjectsFragment.class);
        ProjectsFragment.ProjectVH row = row(list, "Beispiel");
        assertEquals(View.VISIBLE, row.ivLockProject.getVisibility());
        assertEquals(View.GONE, row.ivDeleteProject.getVisibility());
    }

    @Test
    public void bookShowsTheHairstylesInTheChosenColumns() {
        BookFragment book = open(BookFragment.class);
        int cells = book.mAdapter.getItemCount();
        assertTrue(cells > 0);
        // One cell per perspective per colorized hairstyle; for example, 2 perspectives and 10
        // hairstyles give 20 cells.
        assertEquals(book.numPerspectives * book.project.getColorizedHairstyles(realm).size(), cells);
        assertEquals(3, span(book));

        // Each menu pick must change both the grid span and the stored app state. Ending on 3
        // leaves the state as it began.
        for (int[] pick : new int[][] {{R.id.miBookColumns4, 4}, {R.id.miBookColumns5, 5}, {R.id.miBookColumns3, 3}}) {
            shadowOf(activity).clickMenuItem(pick[0]);
            idle();
            assertEquals(pick[1], span(book));
            assertEquals(pick[1], book.getCurrentAppState().getBookColumns());
        }
        // Changing the column count only rearranges the same cells; none are added or dropped.
        assertEquals(cells, book.mAdapter.getItemCount());
    }

    @Test
    public void includingAndExcludingATagChangesTheBook() {
        BookFragment book = open(BookFragment.class);
        int all = book.mAdapter.getItemCount();

        // The menu only starts FilterActivity. The test builds that activity itself from the
        // captured intent, so that its tag buttons can be clicked.
        shadowOf(activity).clickMenuItem(R.id.miBookFilter);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();

        Button tagButton = null;
        for (int i = 0; i < filter.llTags.getChildCount(); i++) {
            Button b = (Button) filter.llTags.getChildAt(i);
            // Keeps the last button whose tag has c() above 2, so that including it narrows the
            // book without emptying it.
            if (((Tag) b.getTag()).c() > 2) tagButton = b;
        }
        assertNotNull(tagButton);

        tagButton.performClick();
        idle();
        // A click includes the tag, so the book shows a non-empty subset.
        int included = book.mAdapter.getItemCount();
        assertTrue(included > 0 && included < all);
        assertTrue(book.project.getIncludedTags().contains(tagButton.getTag()));

        // A second click undoes the inclusion and all cells return.
        tagButton.performClick();
        idle();
        assertEquals(all, book.mAdapter.getItemCount());

        // A long click excludes the tag, so the book shows exactly the complement; for example, 30
        // cells with 8 included leave 22.
        tagButton.performLongClick();
        idle();
        assertEquals(all - included, book.mAdapter.getItemCount());
        assertTrue(book.project.getExcludedTags().contains(tagButton.getTag()));
    }
}
