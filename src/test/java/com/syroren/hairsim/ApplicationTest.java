/*
 * Checks that the application Robolectric creates from the manifest is the app's singleton, and
 * that its preference helpers count, give defaults for unset keys and toggle.
 */
package com.syroren.hairsim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void manifestApplicationStartsAndKeepsItsPreferences() {
        HairzappApplication app = HairzappApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);

        // Robolectric starts each test with empty preferences, so one increment from unset reads
        // back as 1.
        app.incrementPref("numPicturesTaken");
        assertEquals(1, app.getIntPref("numPicturesTaken"));
        // unset values: "" for strings and 1 for the camera zoom, as their readers expect
        assertEquals("", app.getStringPref("pushDevToken"));
        assertEquals(1f, app.getFloatPref("cameraZoom"), 0f);
        // Toggles return the new value: true, then false.
        assertTrue(app.togglePref("cameraUseFlash"));
        assertFalse(app.togglePref("cameraUseFlash"));
    }
}
