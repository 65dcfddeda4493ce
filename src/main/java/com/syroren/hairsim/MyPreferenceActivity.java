/*
 * Puts a SettingsFragment into the activity's content area on first creation.
 */
package com.syroren.hairsim;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The settings screen: hosts SettingsFragment (a framework PreferenceFragment).
 */
public class MyPreferenceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment from saved state itself, so a
        // new one is made only when there is no saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
