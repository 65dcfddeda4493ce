package com.syroren.hairsim;

import io.realm.ah;
import io.realm.am;

final class RealmTransaction implements am {

    final HairzappApplication application;

    RealmTransaction(HairzappApplication application) {
        this.application = application;
    }

    @Override
    public void a(ah realm) {
        // The realm passed to a() gets exactly one k() call; nothing else is touched.
        realm.k();
    }
}
