package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

final class ProjectsChangeListener implements io.realm.av<io.realm.bm<Project>> {
    final ProjectsFragment fragment;
    ProjectsChangeListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Rebuilds the query on every change, reading showExampleProjects each time. Results are
     * sorted with the newest creationTime first.
     */
    @Override
    public final void a() {
        io.realm.bk<Project> query = fragment.getRealm().b(Project.class);
        if (!HairzappApplication.getInstance().getBoolPref("showExampleProjects")) {
            query = query.a("isSampleProject", true);
        }

        fragment.projects = query
                .a("creationTime", io.realm.bp.DESCENDING)
                .c();
        // Must follow the assignment so the adapter reads the new results.
        fragment.mAdapter.f();
    }
}
