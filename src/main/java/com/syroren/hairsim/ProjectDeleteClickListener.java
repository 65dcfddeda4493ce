package com.syroren.hairsim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

/**
 * After a confirmation, deletes the row's project with its files; the projects listener refreshes
 * the list.
 */
final class ProjectDeleteClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final ProjectsFragment.ProjectVH holder;
    final ProjectsFragment fragment;
    private Project project;

    ProjectDeleteClickListener(ProjectsFragment.ProjectVH holder, ProjectsFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        project = fragment.projects.get(holder.getAdapterPosition());
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.pfDeleteProject)
                .setMessage(holder.textView.getText())
                .setPositiveButton(R.string.tvDeleteProject, this)
                .setNegativeButton(R.string.bCancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getRealm().beginTransaction();
        project.clearProjectFiles(fragment.getRealm());
        fragment.getRealm().commitTransaction();
    }
}
