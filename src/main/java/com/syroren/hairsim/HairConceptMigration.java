package com.syroren.hairsim;

import android.util.Log;

import java.util.HashSet;

/**
 * Upgrades one step at a time. Each block handles one version and increments oldVersion, so an old
 * database passes through every later block in order in a single call.
 */
public final class HairConceptMigration implements io.realm.bb {
    @Override
    public final void a(io.realm.l realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        io.realm.bn schema = realm.j();

        // newVersion is used only in this label, e.g. 7 to 10 gives from7to10.
        HairzappApplication.trackLabeledEvent("realm", "migration", "from" + oldVersion + "to" + newVersion);

        if (oldVersion == 0) {
            schema.a("Hairstyle").a("description", String.class);
            ++oldVersion;
        }
        if (oldVersion == 1) {
            schema.a("Hairstyle").a("sortId", int.class);
            ++oldVersion;
        }
        if (oldVersion == 2) {
            schema
                    .a("Project")
                    .a(
                            "excludeFilter",
                    schema.a("Tag")
                    );

            ++oldVersion;
        }
        if (oldVersion == 3){
            schema.a("ColorizedHairstyle").a();
            schema.a("ColorizedHairstyle").a("id");
            ++oldVersion;
        }
        if (oldVersion == 4) {
            schema.a("TransformationParameters").a("mesh", String.class);
            ++oldVersion;
        }
        if (oldVersion == 5) {
            schema.a("Project").a("caption", String.class);
            ++oldVersion;
        }
        if (oldVersion == 6) {
            schema.a("Project").a("isSampleProject", boolean.class);
            ++oldVersion;
        }
        // Order inside this step matters: orphans are deleted first, so only surviving rows
        // receive a pkey.
        if (oldVersion == 7) {
            // colorizedHairstyles without color are orphans
            io.realm.bm<io.realm.n> candidates = realm.a("ColorizedHairstyle")
                    .b("colorId", -1)
                    .c();

            // put the candidates in a copy of the list so we can later remove found colorizedHairstyles
            io.realm.ay<io.realm.n> orphanCandidates = new io.realm.ay<>();
            orphanCandidates.addAll(candidates);

            // iterate over all hairstyles and then over each colorizedHairstyle
            io.realm.bm<io.realm.n> hairstyles = realm.a("Hairstyle").c();
            for (io.realm.n hairstyle: hairstyles) {
                io.realm.ay<io.realm.n> colorizedHairstyles = hairstyle.b("colorizations");
                for (io.realm.n colorizedHairstyle: colorizedHairstyles) {
                    // contains and remove each scan the list, so cost grows with candidates times
                    // colorizations.
                    if (orphanCandidates.contains(colorizedHairstyle)) {
                        orphanCandidates.remove(colorizedHairstyle);
                    }
                }
            }

            // now delete all which are still in the collection, because they were not found in any Hairstyle entry
            if (!orphanCandidates.isEmpty()) {
                Log.i("RealmMigration", "Obsolete ColorizedHairstyles detected: " + orphanCandidates.toString());
                HairzappApplication.trackLabeledEvent("realm", "migration" + oldVersion, "del" + orphanCandidates.size());
                for (io.realm.n orphan: orphanCandidates) {
                    orphan.z();
                }
            }

            // add primary number to ColorizedHairstyle (pkey = hairstyleId * 1000 + colorId), compute it appropriately for candidates
            HashSet<Integer> seenKeys = new HashSet<>();
            // seenKeys is shared across all rows so duplicates can be reported.
            schema.a("ColorizedHairstyle")
                    .a("pkey", int.class)
                    .a(new PkeyAssignment(this, realm, seenKeys))
                    .c("pkey");

            ++oldVersion;
        }
        if (oldVersion == 8) {
            schema.a("Hairstyle").a("colorLengthSort", int.class).a(new ColorLengthSortMigration(this));
            ++oldVersion;
        }
        if (oldVersion == 9) {
            schema.a("AppState").a("numColumnsListFrag", int.class).a(new ListColumnsMigration(this));
            ++oldVersion;
        }
        // colorId is still read by the version 7 step, so this block must stay after it. This is
        // the only block that does not increment oldVersion.
        if (oldVersion == 10) {
            schema.a("ColorizedHairstyle").b("colorId");
        }
    }

    int version = 0;
}
