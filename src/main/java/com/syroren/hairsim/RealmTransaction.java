package com.syroren.hairsim;

import io.realm.Realm;

final class RealmTransaction implements Realm.Transaction {

    final HairzappApplication application;

    RealmTransaction(HairzappApplication application) {
        this.application = application;
    }

    @Override
    public void execute(Realm realm) {
        // The realm passed to execute() gets exactly one deleteAll() call; nothing else is touched.
        realm.deleteAll();
    }
}
