package com.syroren.hairsim;

import io.realm.ah;
import io.realm.am;

final class PerspectiveSwitchTransaction implements am {

    final HairFragment fragment;

    PerspectiveSwitchTransaction(HairFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(ah realm) {
        // The selection is refreshed for whichever perspective the combination view shows at call
        // time.
        fragment.project.refreshSelection(fragment.combinationView.getPerspective());
    }
}
