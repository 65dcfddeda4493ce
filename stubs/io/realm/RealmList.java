// Stand-in for io.realm.RealmList (Realm Java): a list field of a model object.
package io.realm;

import java.util.ArrayList;
import java.util.Collections;

public class RealmList<E> extends ArrayList<E> {
    transient RealmObject owner;

    public RealmList() {
    }

    public boolean isValid() {
        return owner == null || owner.isValid();
    }

    public void deleteFromRealm(int location) {
        RealmStore.get().delete(Collections.singletonList(get(location)));
    }

    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        RealmStore.get().delete(new ArrayList<>(this));
        return true;
    }
}
