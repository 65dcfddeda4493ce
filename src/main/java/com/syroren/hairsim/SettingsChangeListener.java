package com.syroren.hairsim;

import io.realm.av;
import io.realm.bc;

final class SettingsChangeListener implements av<bc> {

    final HairConceptActivity activity;

    SettingsChangeListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Every a() callback reopens the search page; no change details are read.
        activity.showSearchPage();
    }
}
