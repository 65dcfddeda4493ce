package com.syroren.hairsim;

import io.realm.RealmChangeListener;
import io.realm.RealmModel;

final class SettingsChangeListener implements RealmChangeListener<RealmModel> {

    final HairConceptActivity activity;

    SettingsChangeListener(HairConceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(RealmModel model) {
        // Every onChange() callback reopens the search page; no change details are read.
        activity.showSearchPage();
    }
}
