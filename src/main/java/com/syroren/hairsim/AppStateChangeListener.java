/*
 * Passes each change notification for the AppState results registered in AppStateFragment.onCreate
 * on to that fragment's appStateChanged method, without reading the results argument.
 */
package com.syroren.hairsim;

import com.syroren.hairsim.model.AppState;

final class AppStateChangeListener implements io.realm.RealmChangeListener<io.realm.RealmResults<AppState>> {
    final AppStateFragment fragment;

    AppStateChangeListener(AppStateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChange(io.realm.RealmResults<AppState> results) {
        fragment.appStateChanged();
    }
}
