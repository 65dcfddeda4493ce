package com.syroren.hairsim;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syroren.hairsim.model.Project;
import com.syroren.hairzapp.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * Rows of fragment.projects. A row shows the project's first ready slot, which ProjectClickListener
 * reads back as the perspective. Locked projects show the lock instead of the delete icon; the
 * current project cannot be deleted, as the tabs show it.
 */
final class ProjectsAdapter extends RecyclerView.Adapter<ProjectsFragment.ProjectVH> {
    final ProjectsFragment fragment;

    ProjectsAdapter(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return fragment.projects.size();
    }

    @Override
    public ProjectsFragment.ProjectVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_item, parent, false);
        return new ProjectsFragment.ProjectVH(fragment, row);
    }

    @Override
    public void onBindViewHolder(ProjectsFragment.ProjectVH holder, int position) {
        Project project = fragment.projects.get(position);
        holder.combinationView.setMode(CombinationMode.PNG_PREVIEW);
        holder.combinationView.setProject(project);
        holder.combinationView.setPerspective(project.firstAvailableSlot());
        holder.textView.setText(project.r() != null ? project.r()
                : DateFormat.getDateTimeInstance().format(new Date(project.k())));

        boolean locked = project.isLocked();
        int delete = !locked && !project.equals(fragment.getCurrentProject()) ? View.VISIBLE : View.GONE;
        holder.ivDeleteProject.setVisibility(delete);
        holder.tvDeleteProject.setVisibility(delete);
        holder.ivLockProject.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.tvLockProjectCaption.setVisibility(locked ? View.VISIBLE : View.GONE);
    }
}
