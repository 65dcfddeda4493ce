/*
 * On any change to the watched projects, it rebuilds the fragment's project list with a fresh
 * query and refreshes the adapter; the results passed in are not read.
 */
package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

final class ProjectsChangeListener implements io.realm.RealmChangeListener<io.realm.RealmResults<Project>> {
    final ProjectsFragment fragment;
    ProjectsChangeListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChange(io.realm.RealmResults<Project> results) {
        io.realm.RealmQuery<Project> query = fragment.getRealm().where(Project.class);
        // Sample projects stay only when showExampleProjects is true; otherwise only rows with
        // isSampleProject false remain, newest creationTime first.
        if (!HairzappApplication.getInstance().getBoolPref("showExampleProjects")) {
            query = query.equalTo("isSampleProject", false);
        }

        fragment.projects = query
                .sort("creationTime", io.realm.Sort.DESCENDING)
                .findAll();
        fragment.mAdapter.notifyDataSetChanged();
    }
}
