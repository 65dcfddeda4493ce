package com.syroren.hairsim.model;

import io.realm.RealmObject;
import io.realm.bt;

/**
 * The app's state, a single Realm object: the current project and perspective, an enabled flag, a
 * sequence number and the book's columns. Each override reads or writes exactly one of those fields.
 */
public class AppState extends RealmObject implements bt {
    public Project project;
    public int position;
    public boolean enabled;
    public int sequence;

    /** number of columns of the hairstyle book (3, 4 or 5) */
    public int bookColumns = 3;

    public AppState() {
    }

    public final Project getProject() { return a(); }
    public final void setProject(Project project) { a(project); }
    public final int getPosition() { return i_(); }
    public final void setPosition(int position) { a(position); }
    public final int getBookColumns() { return bookColumns; }
    public final void setBookColumns(int columns) { bookColumns = columns; }
    public final boolean isReadOnlyMode() { return c(); }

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
