package com.syroren.hairsim;

import android.view.View;

final class ProjectsOffClickListener implements View.OnClickListener {
    final ProjectsFragment fragment;
    ProjectsOffClickListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A normal click starts the standard capture mode; ProjectsOnLongClickListener lets the user choose.
     */
    @Override
    public void onClick(View v) {
        fragment.startCapture(false);
    }
}
