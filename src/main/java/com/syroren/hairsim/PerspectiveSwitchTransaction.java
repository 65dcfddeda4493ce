/*
 * Realm transaction body that refreshes the fragment project's selection with the realm passed in,
 * so the refresh is written inside that transaction.
 */
package com.syroren.hairsim;

import io.realm.Realm;

final class PerspectiveSwitchTransaction implements Realm.Transaction {

    final HairFragment fragment;

    PerspectiveSwitchTransaction(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(Realm realm) {
        fragment.project.refreshSelection(realm);
    }
}
