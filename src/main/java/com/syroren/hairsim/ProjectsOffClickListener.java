package com.syroren.hairsim;

import android.view.View;

final class ProjectsOffClickListener implements View.OnClickListener {
    final ProjectsFragment fragment;
    ProjectsOffClickListener(ProjectsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A normal click turns private mode off; ProjectsOnLongClickListener turns it on.
     */
    @Override
    public void onClick(View v) {
        fragment.changePrivateMode(false);
    }
}
