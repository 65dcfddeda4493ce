// Stand-in for io.realm.DynamicRealmObject (Realm Java): a row addressed by field names, for migrations.
package io.realm;

import java.util.HashMap;

public class DynamicRealmObject extends RealmObject {
    private final transient HashMap<String, Object> values = new HashMap<>();

    public int getInt(String fieldName) {
        Object v = values.get(fieldName);
        if (v == null) throw new IllegalArgumentException("Field not found: " + fieldName);
        return ((Number) v).intValue();
    }

    public void setInt(String fieldName, int value) {
        values.put(fieldName, value);
    }

    public RealmList<DynamicRealmObject> getList(String fieldName) {
        Object v = values.get(fieldName);
        // An unknown field gets a new empty list here; Realm throws IllegalArgumentException.
        if (v == null) values.put(fieldName, v = new RealmList<DynamicRealmObject>());
        return (RealmList<DynamicRealmObject>) v;
    }
}
