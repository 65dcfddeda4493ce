/*
 * Upgrades the Realm schema and data one version at a time. Each block handles one old version and
 * then increments oldVersion, so the next block runs after it; a database at version 5 passes
 * through the blocks for 5 to 10 in order, while one at 10 only gets the index. The step from 7
 * deletes unreferenced ColorizedHairstyle rows and keys the rest through PkeyAssignment, and the
 * steps from 8 and 9 fill new fields through ColorLengthSortMigration and ListColumnsMigration.
 */
package com.syroren.hairsim;

import android.util.Log;

import java.util.HashSet;

public final class HairConceptMigration implements io.realm.RealmMigration {
    @Override
    public final void migrate(io.realm.DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        io.realm.RealmSchema schema = realm.getSchema();

        // The analytics label records the starting and target versions, e.g. from3to10, before any
        // step runs.
        HairzappApplication.trackLabeledEvent("realm", "migration", "from" + oldVersion + "to" + newVersion);

        if (oldVersion == 0) {
            schema.get("Hairstyle").addField("description", String.class);
            ++oldVersion;
        }
        if (oldVersion == 1) {
            schema.get("Hairstyle").addField("sortId", int.class);
            ++oldVersion;
        }
        if (oldVersion == 2) {
            schema
                    .get("Project")
                    .addRealmListField(
                            "excludeFilter",
                    schema.get("Tag")
                    );

            ++oldVersion;
        }
        if (oldVersion == 3){
            // The old id key and field are dropped here; the replacement pkey key is added in the
            // step from version 7.
            schema.get("ColorizedHairstyle").removePrimaryKey();
            schema.get("ColorizedHairstyle").removeField("id");
            ++oldVersion;
        }
        if (oldVersion == 4) {
            schema.get("TransformationParameters").addField("mesh", String.class);
            ++oldVersion;
        }
        if (oldVersion == 5) {
            schema.get("Project").addField("caption", String.class);
            ++oldVersion;
        }
        if (oldVersion == 6) {
            schema.get("Project").addField("isSampleProject", boolean.class);
            ++oldVersion;
        }
        // Candidates are all ColorizedHairstyle rows whose colorId is above -1, so rows with
        // colorId -1 are never deleted by this step.
        if (oldVersion == 7) {
            // colorizedHairstyles without color are orphans
            io.realm.RealmResults<io.realm.DynamicRealmObject> candidates = realm.where("ColorizedHairstyle")
                    .greaterThan("colorId", -1)
                    .findAll();

            // put the candidates in a copy of the list so we can later remove found colorizedHairstyles
            io.realm.RealmList<io.realm.DynamicRealmObject> orphanCandidates = new io.realm.RealmList<>();
            orphanCandidates.addAll(candidates);

            // iterate over all hairstyles and then over each colorizedHairstyle
            io.realm.RealmResults<io.realm.DynamicRealmObject> hairstyles = realm.where("Hairstyle").findAll();
            for (io.realm.DynamicRealmObject hairstyle: hairstyles) {
                io.realm.RealmList<io.realm.DynamicRealmObject> colorizedHairstyles = hairstyle.getList("colorizations");
                for (io.realm.DynamicRealmObject colorizedHairstyle: colorizedHairstyles) {
                    // A candidate referenced from any Hairstyle's colorizations list is kept by
                    // taking it off the candidate list; whatever remains after all hairstyles is
                    // deleted.
                    if (orphanCandidates.contains(colorizedHairstyle)) {
                        orphanCandidates.remove(colorizedHairstyle);
                    }
                }
            }

            // now delete all which are still in the collection, because they were not found in any Hairstyle entry
            if (!orphanCandidates.isEmpty()) {
                Log.i("RealmMigration", "Obsolete ColorizedHairstyles detected: " + orphanCandidates.toString());
                // The event label carries the step and the deletion count, e.g. migration7 with
                // del4 for four deleted rows.
                HairzappApplication.trackLabeledEvent("realm", "migration" + oldVersion, "del" + orphanCandidates.size());
                for (io.realm.DynamicRealmObject orphan: orphanCandidates) {
                    orphan.deleteFromRealm();
                }
            }

            // add primary number to ColorizedHairstyle (pkey = hairstyleId * 1000 + colorId), compute it appropriately for candidates
            HashSet<Integer> seenKeys = new HashSet<>();
            // The field is added first, every row gets its key in transform, and only then is pkey
            // declared the primary key, so uniqueness applies to the computed values; seenKeys is
            // shared by all transform calls, so duplicates are reported across the whole table.
            schema.get("ColorizedHairstyle")
                    .addField("pkey", int.class)
                    .transform(new PkeyAssignment(this, realm, seenKeys))
                    .addPrimaryKey("pkey");

            ++oldVersion;
        }
        if (oldVersion == 8) {
            schema.get("Hairstyle").addField("colorLengthSort", int.class).transform(new ColorLengthSortMigration(this));
            ++oldVersion;
        }
        if (oldVersion == 9) {
            schema.get("AppState").addField("numColumnsListFrag", int.class).transform(new ListColumnsMigration(this));
            ++oldVersion;
        }
        if (oldVersion == 10) {
            // Last step: it adds an index on colorId and does not increment oldVersion, so a later
            // step needs the increment added here.
            schema.get("ColorizedHairstyle").addIndex("colorId");
        }
    }

    int version = 0;
}
