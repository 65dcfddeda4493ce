/*
 * Exercises the preference screen hosted by MyPreferenceActivity: which keys exist, their titles
 * and summaries, and what clicking cleanup, showHintsAgain, version and feedback does. setUp
 * registers one camera and creates the default projects before building the activity. It then
 * takes the SettingsFragment placed in android.R.id.content. click passes a preference straight to
 * onPreferenceTreeClick, as a tap would, and then idles the main looper through MainScreenTest's
 * helper.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.ViewGroup;

import com.syroren.hairsim.imageloader.AppUtils;
import com.syroren.hairzapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private HairzappApplication app;
    private SettingsFragment settings;

    @Before
    public void setUp() {
        // Registers camera id 0 with default info, so any camera lookup during setup finds one.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        AppUtils.createDefaultProjects();
        app = HairzappApplication.getInstance();
        MyPreferenceActivity activity = Robolectric.buildActivity(MyPreferenceActivity.class).setup().get();
        settings = (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void click(String key) {
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
        MainScreenTest.idle();
    }

    @Test
    public void showsItsPreferencesWithoutTheRemovedOnes() {
        // Keys that the screen must offer.
        for (String key : new String[]{"connection", "cleanup", "feedback", "update", "version", "showHintsAgain",
                "uuid", "numHairstyles", "registration"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // Keys that must not appear on the screen.
        for (String key : new String[]{"manual", "restoreProjects", "refreshFilter", "ads", "slideshow", "installPackage",
                "myhairzappnetwork", "addCredits", "shop", "deregister", "licenseinfo", "mirrorPerDefault", "showExampleProjects"}) {
            assertNull(key, settings.findPreference(key));
        }
        assertEquals(app.getString(R.string.settingsInternetAvailable), settings.findPreference("connection").getTitle());
        assertEquals("3.26 (174)", settings.findPreference("version").getSummary());
        // The summary must be digits followed by the fixed suffix, for example "120 Frisuren
        // installiert".
        assertTrue(settings.findPreference("numHairstyles").getSummary().toString().matches("\\d+ Frisuren installiert"));
        assertTrue(settings.findPreference("registration").getSummary().toString().startsWith("Benutzernummer"));
    }

    @Test
    public void cleanupLeadsToAFreshImportOnTheRegisterScreen() {
        // A nonzero installed version is set first, so the reset to 0 by cleanup can be observed.
        app.setIntPref("versionCodeInstalled", 174);
        click("cleanup");
        assertEquals(0, app.getIntPref("versionCodeInstalled"));
        assertTrue(app.getBoolPref("reloadHairstylesNecessary"));
        assertTrue(settings.getActivity().isFinishing());
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        // Starting the register screen with the captured intent must start the worker job. Intents
        // without a component are skipped until the worker's intent appears.
        Robolectric.buildActivity(RegisterActivity.class, next).setup();
        Intent service = shadowOf(app).getNextStartedService();
        while (service.getComponent() == null) service = shadowOf(app).getNextStartedService();
        assertEquals(WorkerIntentService.class.getName(), service.getComponent().getClassName());
        // Type 0 is the same first-start job that the other tests run directly.
        assertEquals(0, service.getIntExtra("type", -1));
    }

    @Test
    public void showHintsAgainMakesTheMaskHintShowAgain() {
        // Marks the mask hint as shown, so the later check proves that the click reset it.
        app.setBoolPref("hintMessageShownMask", true);
        click("showHintsAgain");
        HairConceptActivity main = MainScreenTest.start();
        main.openTab(MaskFragment.class);
        MainScreenTest.idle();
        assertTrue(MainScreenTest.shows((ViewGroup) main.getWindow().getDecorView(), app.getString(R.string.help_msg_mask3)));
    }

    @Test
    public void tenTapsOnVersionToggleTheColorManager() {
        // Nine taps leave the colour manager off; only the tenth turns it on.
        for (int i = 0; i < 9; i++) click("version");
        assertFalse(app.isColorManager());
        click("version");
        assertTrue(app.isColorManager());
    }

    @Test
    public void feedbackBuildsItsMail() {
        click("feedback");
        Intent mail = shadowOf(settings.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The body starts with the localized problem text, then carries internal lines with the
        // package name and the version.
        assertEquals("support@app-vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith(app.getString(R.string.settingsProblemMailBody)));
        assertTrue(body.contains("Internal information:\ncom.syroren.hairzapp\n"));
        assertTrue(body.contains("3.26 (174)\n"));
    }
}
