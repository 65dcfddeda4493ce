package com.syroren.hairsim;

import android.view.View;

/**
 * The lock icon of a locked project opens it like the row itself.
 */
final class OpenProjectClickListener implements View.OnClickListener {
    final ProjectsFragment.ProjectVH holder;
    final ProjectsFragment fragment;

    OpenProjectClickListener(ProjectsFragment.ProjectVH holder, ProjectsFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new ProjectClickListener(holder, fragment).onClick(v);
    }
}
