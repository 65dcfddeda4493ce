/*
 * Computes the ColorizedHairstyle primary key for each row during the migration from version 7,
 * and reports through analytics any key that an earlier row in the same migration already got.
 */
package com.syroren.hairsim;

import java.util.HashSet;

final class PkeyAssignment implements io.realm.RealmObjectSchema.Function {
    final HairConceptMigration migration;
    final io.realm.DynamicRealm realm;
    final HashSet seenKeys;

    PkeyAssignment(HairConceptMigration migration, io.realm.DynamicRealm realm, HashSet seenKeys) {
        this.migration = migration;
        this.realm = realm;
        this.seenKeys = seenKeys;
    }

    @Override
    public final void apply(io.realm.DynamicRealmObject obj) {
        int key;
        if (obj.getInt("colorId") != -1) {
            // E.g. hairstyleId 12 and colorId 5 give 12005; a colorId of 1000 or more reaches into
            // the next hairstyle's range, which the duplicate check then reports.
            key = obj.getInt("colorId") + obj.getInt("hairstyleId") * 1000;
        } else {
            // entries without color get a key one below the queried pkey value
            key = realm.where("ColorizedHairstyle").min("pkey").intValue() - 1;
        }
        // report keys that were already assigned
        if (!seenKeys.add(key)) {
            // The duplicate key is still written; only the event records it.
            HairzappApplication.trackLabeledEvent("realm", "migration", "duplicate" + key);
        }

        obj.setInt("pkey", key);
    }
}
