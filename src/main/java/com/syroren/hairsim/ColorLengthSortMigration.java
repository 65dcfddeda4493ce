/*
 * Migration step for Hairstyle objects that copies each object's existing sortId into the new
 * colorLengthSort field, so both start out equal.
 */
package com.syroren.hairsim;

final class ColorLengthSortMigration implements io.realm.RealmObjectSchema.Function {
    final HairConceptMigration migration;
    ColorLengthSortMigration(HairConceptMigration migration) {
        this.migration = migration;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        obj.setInt("colorLengthSort", obj.getInt("sortId"));
    }
}
