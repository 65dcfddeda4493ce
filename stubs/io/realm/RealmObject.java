// Stand-in for io.realm.RealmObject (Realm Java): base class of the model classes, tracked by the in-memory store.
package io.realm;

import java.io.Serializable;
import java.util.Collections;

public abstract class RealmObject implements RealmModel, Serializable {
    transient boolean managed;
    transient boolean deleted;

    public final void deleteFromRealm() {
        if (!managed) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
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

    public final <E extends RealmModel> void addChangeListener(RealmObjectChangeListener<E> listener) {
        RealmStore.get().addListener(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        RealmStore.get().removeListener(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmObjectChangeListener<E> listener) {
        RealmStore.get().removeListener(this, listener);
    }

    public final void removeAllChangeListeners() {
        RealmStore.get().removeListener(this, null);
    }
}
