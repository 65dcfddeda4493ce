// Stand-in for io.realm.DynamicRealm (Realm Java), used by migrations only: the stand-in store keeps no older schema, so none runs.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema = new RealmSchema();

    DynamicRealm() {
    }

    public RealmSchema getSchema() {
        return schema;
    }

    public RealmQuery<DynamicRealmObject> where(String className) {
        return new RealmQuery<>(DynamicRealmObject.class);
    }
}
