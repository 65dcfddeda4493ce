package com.syroren.hairsim;

import io.realm.Realm;

/**
 * The Mask tab's gender button: the project switches between female and male (and its gender tag).
 */
final class ProjectSaveTransaction implements Realm.Transaction {
    final MaskFragment fragment;

    ProjectSaveTransaction(MaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(Realm realm) {
        fragment.project.markUpdated(realm, !fragment.project.isFemale());
    }
}
