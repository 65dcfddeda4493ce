package com.syroren.hairsim;

final class ListColumnsMigration implements io.realm.bj {
    final HairConceptMigration migration;
    ListColumnsMigration(HairConceptMigration migration) {
        this.migration = migration;
    }

    /**
     * Every existing AppState row gets 3 list columns.
     */
    @Override
    public final void a(io.realm.n obj) {
        obj.a("numColumnsListFrag", 3);
    }
}
