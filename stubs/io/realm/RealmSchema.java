// Stand-in for io.realm.RealmSchema (Realm Java), used by migrations only.
package io.realm;

public class RealmSchema {
    RealmSchema() {
    }

    public RealmObjectSchema get(String className) {
        return new RealmObjectSchema();
    }
}
