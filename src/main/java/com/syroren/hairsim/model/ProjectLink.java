package com.syroren.hairsim.model;

import io.realm.RealmObject;
import io.realm.bt;

/**
 * Realm model pairing a project with a position, an enabled flag and a sequence number. Each
 * override reads or writes exactly one of those fields.
 */
public class ProjectLink extends RealmObject implements bt {
    public Project project;
    public int position;
    public boolean enabled;
    public int sequence;

    public ProjectLink() {
    }

    @Override
    public int i_() {
        return position;
    }

    @Override
    public Project a() {
        return project;
    }

    @Override
    public void a(Project project) {
        this.project = project;
    }

    @Override
    public int d() {
        return sequence;
    }

    @Override
    public void b(int i) {
        sequence = i;
    }

    @Override
    public boolean c() {
        return enabled;
    }

    @Override
    public void a(boolean b) {
        enabled = b;
    }


    @Override
    public void a(int position) {
        this.position = position;
    }
}
