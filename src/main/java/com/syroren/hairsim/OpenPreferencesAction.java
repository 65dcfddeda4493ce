/*
 * Starts MyPreferenceActivity from the held activity when a() runs; it implements com.a.b.b.e
 * rather than the com.a.a.e used by the hint actions.
 */
package com.syroren.hairsim;

import android.app.Activity;
import android.content.Intent;

final class OpenPreferencesAction implements com.a.b.b.e {

    final Activity activity;

    OpenPreferencesAction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        Intent myPrefsIntent = new Intent(activity, MyPreferenceActivity.class);
        activity.startActivity(myPrefsIntent);
    }

}
