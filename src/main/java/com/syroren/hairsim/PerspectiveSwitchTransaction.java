package com.syroren.hairsim;

import io.realm.Realm;

final class PerspectiveSwitchTransaction implements Realm.Transaction {

    final HairFragment fragment;

    PerspectiveSwitchTransaction(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void execute(Realm realm) {
        // The selection is refreshed for whichever perspective the combination view shows at call
        // time.
        fragment.project.refreshSelection(realm);
    }
}
