package com.syroren.hairsim;

import com.syroren.hairsim.model.ProjectLink;

final class AppStateChangeListener implements io.realm.RealmChangeListener<io.realm.RealmResults<ProjectLink>> {
    final AppStateFragment fragment;

    AppStateChangeListener(AppStateFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Forwards every results change to appStateChanged, which does nothing unless a subclass
     * overrides it.
     */
    @Override
    public final void onChange(io.realm.RealmResults<ProjectLink> results) {
        fragment.appStateChanged();
    }
}
