package com.syroren.hairsim;

final class ColorLengthSortMigration implements io.realm.bj {
    final HairConceptMigration migration;
    ColorLengthSortMigration(HairConceptMigration migration) {
        this.migration = migration;
    }

    /**
     * Existing rows start with their sortId, so the earlier order is kept.
     */
    @Override
    public final void a(io.realm.n obj) {
        obj.a("colorLengthSort", obj.a("sortId"));
    }
}
