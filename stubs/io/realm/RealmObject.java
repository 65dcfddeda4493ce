// Stand-in for io.realm.RealmObject (Realm Java): base class of the model classes, tracked by the in-memory store.
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {
    transient boolean managed;
    transient boolean deleted;

    public final void deleteFromRealm() {
        RealmStore.get().delete(Collections.singletonList(this));
    }

    public final boolean isValid() {
        return !deleted;
    }

    public boolean isManaged() {
        return managed;
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        RealmStore.get().addListener(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        RealmStore.get().removeListener(this, listener);
    }
}
