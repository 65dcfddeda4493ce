// Stand-in for io.realm.RealmResults (Realm Java): live query results, re-evaluated when the store changes.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        RealmStore store = RealmStore.get();
        // Rows are evaluated again while any thread holds a transaction, so uncommitted writes
        // show on every thread, unlike Realm's per-thread versions.
        if (rows == null || version != store.version || store.lock.isLocked()) {
            version = store.version;
            rows = query.evaluate();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public boolean deleteAllFromRealm() {
        List<E> all = rows();
        if (all.isEmpty()) return false;
        RealmStore.get().delete(new ArrayList<>(all));
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        RealmStore.get().addListener(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        RealmStore.get().removeListener(this, listener);
    }
}
