/*
 * Robolectric tests for the main tab screen. They cover the tab bar and pager switching, gotoTab
 * with Back, a stored URL notification opening its dialog and view intent, and the chain of hint
 * overlays. Each test registers a camera and creates the default projects. It then starts
 * HairConceptActivity and idles the main looper, so work posted during start-up has run. shown()
 * finds the visible tab fragment, and shows() searches the view tree for a text.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairzapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        // One camera with id 0 is registered before start, so code that queries cameras finds one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AppUtils.createDefaultProjects();
    }

    static HairConceptActivity start() {
        HairConceptActivity activity = Robolectric.buildActivity(HairConceptActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment the pager shows now. */
    static Fragment shown(HairConceptActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The pager keeps neighbouring pages resumed as well, so the user-visible hint is what
            // picks out the current one.
            if (f instanceof AppStateFragment && f.getUserVisibleHint() && f.isResumed()) return f;
        }
        return null;
    }

    /** True if a TextView below v shows text. */
    static boolean shows(View v, String text) {
        // Depth-first search over the whole subtree, matching the TextView text exactly and
        // case-sensitively.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void opensWithItsTabsAndSwitchesToEach() {
        HairConceptActivity activity = start();
        LinearLayout tabBar = (LinearLayout) activity.findViewById(R.id.llTabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(8, tabBar.getChildCount());
        assertEquals(HairFragment.class, activity.currentTab);
        assertTrue(shown(activity) instanceof HairFragment);
        // Walking from the last tab down means every click moves the pager, the first from tab 0
        // to tab 7. Each tab must have a label, become selected and show a fragment of the class
        // listed at its index.
        for (int i = tabBar.getChildCount() - 1; i >= 0; i--) {
            TextView tab = (TextView) tabBar.getChildAt(i);
            assertFalse(tab.getText().toString().isEmpty());
            tab.performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(activity.tabFragments.get(i), activity.currentTab);
            assertTrue(tab.isSelected());
            assertTrue(activity.tabFragments.get(i).isInstance(shown(activity)));
        }
    }

    @Test
    public void gotoTabReachesTheBookAndBackReturns() {
        HairConceptActivity activity = start();
        ((AppStateFragment) shown(activity)).gotoTab(BookFragment.class);
        idle();
        assertTrue(shown(activity) instanceof BookFragment);
        // The tab that was left is stored as backTab, and Back returns to it instead of finishing
        // the activity.
        assertEquals(HairFragment.class, activity.backTab);
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof HairFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void storedUrlPushOpensItsDialog() {
        HairzappApplication app = HairzappApplication.getInstance();
        // The notification is stored in preferences before the screen starts, so the dialog is up
        // as soon as start() returns.
        app.setStringPref("lastDataNotification", "url");
        app.setStringPref("lastDataNotificationTitle", "Neu im Shop");
        app.setStringPref("lastDataNotificationBody", "https://www.salon-app.example/shop");
        HairConceptActivity activity = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("https://www.salon-app.example/shop", shadowOf(dialog).getMessage().toString());
        // The positive button opens the body as an ACTION_VIEW intent and clears the stored
        // notification type to an empty string.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.salon-app.example/shop", opened.getDataString());
        assertEquals("", app.getStringPref("lastDataNotification"));
    }

    @Test
    public void hintShowsAndWhenClosedRunsTheNextStep() {
        HairConceptActivity activity = start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        new CaseHintAction(activity).a();
        assertTrue(shows(decor, activity.getString(R.string.help_msg_mask2)));
        // The last child of the decor view is taken as the hint overlay; clicking it removes
        // help_msg_mask2 and brings up help_msg_mask4.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertFalse(shows(decor, activity.getString(R.string.help_msg_mask2)));
        assertTrue(shows(decor, activity.getString(R.string.help_msg_mask4)));
    }
}
