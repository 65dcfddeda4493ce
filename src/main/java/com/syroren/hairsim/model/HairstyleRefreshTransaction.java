/*
 * Realm transaction that re-queries a project's hairstyles from its filter and excluded tags,
 * stores them as the cache and clears the stale flag.
 */
package com.syroren.hairsim.model;

import io.realm.Realm;

final class HairstyleRefreshTransaction implements Realm.Transaction {
    final Project project;
    HairstyleRefreshTransaction(Project project) {
        this.project = project;
    }

    @Override
    public final void execute(Realm realm) {
        project.e(Project.queryHairstyles(realm, project.g(), project.h()));
        project.f(false);
    }
}
