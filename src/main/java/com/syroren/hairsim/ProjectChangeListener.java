package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

import io.realm.bf;

final class ProjectChangeListener implements bf<Project> {

    final HairFragment fragment;

    ProjectChangeListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empty body: a() callbacks for Project are received and ignored.
     */
    @Override
    public void a() {
    }
}
