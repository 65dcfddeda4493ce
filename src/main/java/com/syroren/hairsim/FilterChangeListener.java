package com.syroren.hairsim;

import com.syroren.hairsim.model.ProjectLink;

import io.realm.av;

final class FilterChangeListener implements av<ProjectLink> {

    final FilterActivity activity;

    FilterChangeListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Every a() callback reruns onAppStateChanged. The listener keeps no state of its own.
        activity.onAppStateChanged();
    }
}
