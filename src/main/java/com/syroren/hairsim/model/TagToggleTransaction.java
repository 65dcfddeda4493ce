/*
 * Realm transaction that cycles one tag through a project's filter and excluded lists, then marks
 * the project's caches stale.
 */
package com.syroren.hairsim.model;

import io.realm.Realm;

final class TagToggleTransaction implements Realm.Transaction {
    final Project project;
    final Tag tag;
    final boolean excluded;
    TagToggleTransaction(Project project, Tag tag, boolean exclude) {
        this.project = project;
        this.tag = tag;
        excluded = exclude;
    }

    @Override
    public final void execute(Realm realm) {
        // A filtered tag is removed, moving to the excluded list when exclude is set. An excluded
        // tag is removed outright. A tag in neither list joins the excluded list or the filter.
        if (project.g().contains(tag)) {
            project.g().remove(tag);
            if (excluded) project.h().add(tag);
        }
        else if (project.h().contains(tag)) {
            project.h().remove(tag);
            project.g().remove(tag);
        }
        else if (!project.g().contains(tag) && !project.h().contains(tag)) {
            if (excluded) project.h().add(tag);
            else project.g().add(tag);
        }
        project.markStale();
    }
}
