package com.syroren.hairsim.model;

import io.realm.Realm;
import io.realm.am;

final class HairstyleRefreshTransaction implements am {
    final Project project;
    HairstyleRefreshTransaction(Project project) {
        this.project = project;
    }

    @Override
    public final void a(Realm realm) {
        // The same rebuild getHairstyles does in place: store the query result, then clear the
        // stale flag.
        project.e(Project.queryHairstyles(realm, project.g(), project.h()));
        project.f(false);
    }
}
