package com.syroren.hairsim;

import com.syroren.hairsim.model.Project;

import io.realm.ObjectChangeSet;
import io.realm.RealmObjectChangeListener;

final class ProjectChangeListener implements RealmObjectChangeListener<Project> {

    final HairFragment fragment;

    ProjectChangeListener(HairFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Empty body: onChange() callbacks for Project are received and ignored.
     */
    @Override
    public void onChange(Project project, ObjectChangeSet changeSet) {
    }
}
