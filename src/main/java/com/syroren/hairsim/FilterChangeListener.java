package com.syroren.hairsim;

import com.syroren.hairsim.model.AppState;

import io.realm.RealmChangeListener;

final class FilterChangeListener implements RealmChangeListener<AppState> {

    final FilterActivity activity;

    FilterChangeListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChange(AppState appState) {
        // Every onChange() callback reruns onAppStateChanged. The listener keeps no state of its own.
        activity.onAppStateChanged();
    }
}
