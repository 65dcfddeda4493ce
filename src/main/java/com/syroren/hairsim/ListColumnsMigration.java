/*
 * Migration step that sets numColumnsListFrag to 3 on each existing AppState object when the field
 * is added in the upgrade from version 9.
 */
package com.syroren.hairsim;

final class ListColumnsMigration implements io.realm.RealmObjectSchema.Function {
    final HairConceptMigration migration;
    ListColumnsMigration(HairConceptMigration migration) {
        this.migration = migration;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.setInt("numColumnsListFrag", 3);
    }
}
