/*
 * Opens the tapped project: it looks the project up by adapter position in the fragment's projects
 * list, stores it and the current perspective in AppState, then switches to the BookFragment tab.
 */
package com.syroren.hairsim;

import android.view.View;

import com.syroren.hairsim.model.Project;

final class ProjectClickListener implements View.OnClickListener {
    final ProjectsFragment.ProjectVH holder;
    final ProjectsFragment fragment;
    ProjectClickListener(ProjectsFragment.ProjectVH holder, ProjectsFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final int position = holder.getAdapterPosition();
        final Project project = holder.fragment.projects.get(position);

        // Both writes happen before gotoTab, and each opens its own transaction unless one is
        // already running.
        holder.fragment.setCurrentPerspective(holder.combinationView.getPerspective());
        holder.fragment.setCurrentProject(project);
        holder.fragment.gotoTab(BookFragment.class);
    }
}
