package com.syroren.hairsim;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * One row of the projects list. Image, text and enter arrow share one listener, so they all act
 * the same.
 */
class ProjectsFragment$ProjectVH extends android.support.v7.widget.fb {

    final ProjectsFragment fragment;

    @BindView  CombinationView combinationView;
    @BindView  TextView textView;
    @BindView  ImageView ivDeleteProject;
    @BindView  TextView tvDeleteProject;
    @BindView  ImageView ivLockProject;
    @BindView  TextView tvLockProjectCaption;
    @BindView  ImageView ivEnter;
    @BindView  ImageView ivRename;

    public ProjectsFragment$ProjectVH(final ProjectsFragment fragment, View vh) {
        super(vh);

        this.fragment = fragment;

        // The fields used below are assigned in ProjectsFragment$ProjectVH_ViewBinding. They must
        // be filled before any listener is attached.
        ButterKnife.a(this, vh);

        // tvDeleteProject and tvLockProjectCaption get no listener. Only the icons next to them
        // respond to taps.
        ProjectClickListener clickListener = new ProjectClickListener(ProjectsFragment$ProjectVH.this, fragment);
        this.combinationView.setOnClickListener(clickListener);
        this.ivEnter.setOnClickListener(clickListener);
        this.textView.setOnClickListener(clickListener);

        ivDeleteProject.setOnClickListener(new ProjectDeleteClickListener(ProjectsFragment$ProjectVH.this, fragment));

        ivLockProject.setOnClickListener(new OpenProjectClickListener(ProjectsFragment$ProjectVH.this, fragment));
        ivRename.setOnClickListener(new RenameProjectClickListener(ProjectsFragment$ProjectVH.this, fragment));
    }
}
