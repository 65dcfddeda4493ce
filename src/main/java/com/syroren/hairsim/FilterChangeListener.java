package com.syroren.hairsim;

import com.syroren.hairsim.model.ProjectLink;

import io.realm.RealmChangeListener;

final class FilterChangeListener implements RealmChangeListener<ProjectLink> {

    final FilterActivity activity;

    FilterChangeListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(ProjectLink appState) {
        // Every onChange() callback reruns onAppStateChanged. The listener keeps no state of its own.
        activity.onAppStateChanged();
    }
}
