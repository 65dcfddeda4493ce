/*
 * Deletes the row's project files inside one Realm write transaction, using the project found at
 * the holder's current adapter position.
 */
package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.Project;

/**
 * Deletes the row's project with its files; the projects listener refreshes the list.
 */
final class ProjectDeleteClickListener implements View.OnClickListener {
    final ProjectsFragment.ProjectVH holder;
    final ProjectsFragment fragment;

    ProjectDeleteClickListener(ProjectsFragment.ProjectVH holder, ProjectsFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not at bind time, so the right project is used even
        // after earlier rows were removed.
        final Project project = fragment.projects.get(holder.getAdapterPosition());
        fragment.getRealm().beginTransaction();
        project.clearProjectFiles(fragment.getRealm());
        fragment.getRealm().commitTransaction();
    }
}
