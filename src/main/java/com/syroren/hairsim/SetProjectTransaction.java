/*
 * Write that AppStateFragment.setCurrentProject hands to executeTransaction when no transaction is
 * open, setting the fragment's AppState project inside that transaction.
 */
package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

final class SetProjectTransaction implements io.realm.Realm.Transaction {
    final AppStateFragment fragment;
    final Project project;
    SetProjectTransaction(AppStateFragment fragment, Project project) {
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        fragment.appState.setProject(project);
    }
}
