// Stand-in for Realm's native core: the in-memory tables behind io.realm.Realm, kept in a file in the app's files dir.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.io.*;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static volatile RealmStore current;
    private static final Map<Class<?>, Field[]> FIELDS = new ConcurrentHashMap<>();

    /**
     * The store's objects are shared by all threads with no thread check, unlike Realm, where
     * using a Realm or a managed object outside the thread it was obtained on throws
     * IllegalStateException.
     */
    final ReentrantLock lock = new ReentrantLock();
    volatile long version;
    private final File file;
    private LinkedHashMap<Class<?>, ArrayList<RealmObject>> tables = new LinkedHashMap<>();
    private LinkedHashMap<Class<?>, ArrayList<RealmObject>> tablesBefore;
    private IdentityHashMap<RealmObject, Object[]> before;
    private final List<Registration> listeners = new CopyOnWriteArrayList<>();

    private RealmStore(File file) {
        this.file = file;
        load();
    }

    static void open(File file) {
        current = new RealmStore(file);
    }

    static RealmStore get() {
        if (current == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return current;
    }

    // ---- reflection over the model classes ----
    static Field[] fields(Class<?> c) {
        Field[] f = FIELDS.get(c);
        if (f == null) {
            List<Field> l = new ArrayList<>();
            for (Class<?> k = c; k != null && k != RealmObject.class && k != Object.class; k = k.getSuperclass())
                for (Field x : k.getDeclaredFields()) {
                    int m = x.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || x.isSynthetic()) continue;
                    x.setAccessible(true);
                    l.add(x);
                }
            f = l.toArray(new Field[0]);
            FIELDS.put(c, f);
        }
        return f;
    }

    static Field field(Class<?> c, String name) {
        for (Field f : fields(c)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + c.getSimpleName());
    }

    static Field primaryKey(Class<?> c) {
        for (Field f : fields(c)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static boolean isList(Field f) {
        return List.class.isAssignableFrom(f.getType());
    }

    static Class<?> elementType(Field f) {
        return (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
    }

    static Object read(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static void write(Field f, Object o, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new RealmException(e.getMessage(), e);
        }
    }

    static <E> E newInstance(Class<E> c) {
        try {
            Constructor<E> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            return k.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create " + c.getName(), e);
        }
    }

    /** Converts a JSON or query value to a field's type. */
    static Object convert(Object v, Class<?> t) {
        if (v == null || t.isInstance(v) || t == boolean.class && v instanceof Boolean) return v;
        // Numbers convert only to int, long and float fields and their boxed types, so a primitive
        // double field, a Double field given a whole number, or a short or byte field throws
        // IllegalArgumentException here, where Realm's JSON import accepts these.
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == float.class || t == Float.class) return n.floatValue();
        }
        throw new IllegalArgumentException("Value " + v + " does not fit " + t.getSimpleName());
    }

    static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double)
                return ((Number) a).doubleValue() == ((Number) b).doubleValue();
            return ((Number) a).longValue() == ((Number) b).longValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    // ---- tables ----
    synchronized List<RealmObject> rows(Class<?> c) {
        ArrayList<RealmObject> t = tables.get(c);
        return t == null ? new ArrayList<RealmObject>() : new ArrayList<>(t);
    }

    synchronized List<RealmObject> allRows() {
        List<RealmObject> all = new ArrayList<>();
        for (ArrayList<RealmObject> t : tables.values()) all.addAll(t);
        return all;
    }

    void checkWrite() {
        if (!lock.isHeldByCurrentThread())
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    RealmObject findByPk(Class<?> c, Field pk, Object value) {
        for (RealmObject o : rows(c)) if (sameValue(read(pk, o), value)) return o;
        return null;
    }

    private void manage(RealmObject o) {
        synchronized (this) {
            ArrayList<RealmObject> t = tables.get(o.getClass());
            if (t == null) tables.put(o.getClass(), t = new ArrayList<>());
            t.add(o);
        }
        o.managed = true;
        o.deleted = false;
        for (Field f : fields(o.getClass()))
            if (isList(f)) {
                RealmList<?> l = (RealmList<?>) read(f, o);
                if (l == null) write(f, o, l = new RealmList<>());
                l.owner = o;
            }
        version++;
    }

    <E> E create(Class<E> c, boolean withPk, Object pkValue) {
        checkWrite();
        Field pk = primaryKey(c);
        if (withPk != (pk != null))
            throw new RealmException(c.getSimpleName() + (pk != null ? " has a primary key, use 'createObject(Class<E>, Object)' instead." : " has no primary key defined."));
        E o = newInstance(c);
        if (pk != null) {
            Object v = convert(pkValue, pk.getType());
            if (findByPk(c, pk, v) != null) throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + v);
            write(pk, o, v);
        }
        manage((RealmObject) o);
        return o;
    }

    /** Managed deep copy of an unmanaged graph; managed objects are kept. */
    RealmObject copyIn(RealmObject src, IdentityHashMap<Object, Object> done) {
        if (src.managed && !src.deleted) return src;
        Object seen = done.get(src);
        if (seen != null) return (RealmObject) seen;
        checkWrite();
        Class<?> c = src.getClass();
        Field pk = primaryKey(c);
        if (pk != null && findByPk(c, pk, read(pk, src)) != null) throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + read(pk, src));
        RealmObject target = (RealmObject) newInstance(c);
        manage(target);
        done.put(src, target);
        for (Field f : fields(c)) {
            Object v = read(f, src);
            if (isList(f)) {
                RealmList<Object> l = (RealmList<Object>) read(f, target);
                List<Object> items = v == null ? Collections.emptyList() : new ArrayList<>((List<?>) v);
                l.clear();
                for (Object e : items) l.add(e instanceof RealmObject ? copyIn((RealmObject) e, done) : e);
            } else {
                write(f, target, v instanceof RealmObject ? copyIn((RealmObject) v, done) : v);
            }
        }
        return target;
    }

    /** Unmanaged deep copy. */
    static Object copyOut(Object src, IdentityHashMap<Object, Object> done) {
        if (!(src instanceof RealmObject)) return src;
        Object seen = done.get(src);
        if (seen != null) return seen;
        Object copy = newInstance(src.getClass());
        done.put(src, copy);
        for (Field f : fields(src.getClass())) {
            Object v = read(f, src);
            if (v instanceof List) {
                RealmList<Object> l = new RealmList<>();
                for (Object e : (List<?>) v) l.add(copyOut(e, done));
                v = l;
            } else {
                v = copyOut(v, done);
            }
            write(f, copy, v);
        }
        return copy;
    }

    /** Deletes the objects: removes their rows, unlinks them from every list and nulls every link to them. */
    void delete(Collection<?> objects) {
        checkWrite();
        final Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        // Unmanaged and already deleted objects are skipped silently, unlike Realm, which throws
        // IllegalArgumentException when asked to delete an unmanaged object.
        for (Object o : objects)
            if (o instanceof RealmObject && ((RealmObject) o).managed && !((RealmObject) o).deleted) gone.add(o);
        if (gone.isEmpty()) return;
        synchronized (this) {
            for (ArrayList<RealmObject> t : tables.values())
                for (Iterator<RealmObject> it = t.iterator(); it.hasNext(); ) if (gone.contains(it.next())) it.remove();
        }
        // Deleted objects keep their field values and stay readable, while in Realm any access to
        // a deleted object throws IllegalStateException.
        for (Object o : gone) ((RealmObject) o).deleted = true;
        for (RealmObject o : allRows())
            for (Field f : fields(o.getClass())) {
                Object v = read(f, o);
                if (v instanceof List) {
                    for (Iterator<?> it = ((List<?>) v).iterator(); it.hasNext(); ) if (gone.contains(it.next())) it.remove();
                } else if (v != null && gone.contains(v)) {
                    write(f, o, null);
                }
            }
        version++;
    }

    void deleteAll() {
        delete(allRows());
    }

    // ---- transactions ----
    void begin() {
        if (lock.isHeldByCurrentThread())
            throw new IllegalStateException("The Realm is already in a write transaction in " + Thread.currentThread().getName());
        lock.lock();
        synchronized (this) {
            tablesBefore = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, ArrayList<RealmObject>> e : tables.entrySet()) tablesBefore.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        // Model fields are plain Java fields, so writing one on a managed object outside a
        // transaction succeeds, unlike Realm, which throws IllegalStateException; the state
        // captured here already includes such a write, so that write alone never makes a commit
        // count as changed or save the file.
        before = new IdentityHashMap<>();
        for (RealmObject o : allRows()) before.put(o, capture(o));
    }

    void commit() {
        if (!lock.isHeldByCurrentThread()) throw new IllegalStateException("Not in a transaction.");
        boolean changed;
        try {
            adoptUnmanaged();
            changed = changed();
            if (changed) {
                version++;
                save();
            }
        } finally {
            before = null;
            tablesBefore = null;
            lock.unlock();
        }
        // Every registered listener is posted after any commit that changes something, whatever
        // its target, unlike Realm, which notifies an object or results listener only when that
        // object or those results change.
        if (changed) for (final Registration r : listeners) r.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(r)) r.fire();
            }
        });
    }

    void cancel() {
        if (!lock.isHeldByCurrentThread()) throw new IllegalStateException("Not in a transaction.");
        try {
            for (RealmObject o : allRows()) if (!before.containsKey(o)) o.deleted = true;
            synchronized (this) {
                tables = tablesBefore;
            }
            for (Map.Entry<RealmObject, Object[]> e : before.entrySet()) {
                RealmObject o = e.getKey();
                Field[] fs = fields(o.getClass());
                for (int i = 0; i < fs.length; i++) {
                    Object v = e.getValue()[i];
                    if (v instanceof ListState) {
                        ListState s = (ListState) v;
                        s.list.clear();
                        s.list.addAll(s.items);
                        v = s.list;
                    }
                    write(fs[i], o, v);
                }
                o.deleted = false;
            }
            version++;
        } finally {
            before = null;
            tablesBefore = null;
            lock.unlock();
        }
    }

    private static final class ListState {
        final List<Object> list;
        final ArrayList<Object> items;

        ListState(List<Object> list) {
            this.list = list;
            items = new ArrayList<>(list);
        }
    }

    private static Object[] capture(RealmObject o) {
        Field[] fs = fields(o.getClass());
        Object[] v = new Object[fs.length];
        for (int i = 0; i < fs.length; i++) {
            Object x = read(fs[i], o);
            v[i] = x instanceof List ? new ListState((List<Object>) x) : x;
        }
        return v;
    }

    private boolean changed() {
        synchronized (this) {
            if (!tables.keySet().equals(tablesBefore.keySet())) return true;
            for (Map.Entry<Class<?>, ArrayList<RealmObject>> e : tables.entrySet()) {
                List<RealmObject> a = e.getValue(), b = tablesBefore.get(e.getKey());
                if (a.size() != b.size()) return true;
                for (int i = 0; i < a.size(); i++) if (a.get(i) != b.get(i)) return true;
            }
        }
        for (Map.Entry<RealmObject, Object[]> e : before.entrySet()) {
            Object[] now = capture(e.getKey()), was = e.getValue();
            for (int i = 0; i < now.length; i++) {
                if (now[i] instanceof ListState) {
                    if (!(was[i] instanceof ListState)) return true;
                    ListState n = (ListState) now[i], w = (ListState) was[i];
                    if (n.list != w.list || n.items.size() != w.items.size()) return true;
                    for (int j = 0; j < n.items.size(); j++) if (n.items.get(j) != w.items.get(j)) return true;
                } else if (now[i] instanceof RealmObject || was[i] instanceof RealmObject ? now[i] != was[i] : !sameValue(now[i], was[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Unmanaged objects linked from managed ones become managed, as Realm copies them in when they are set. */
    private void adoptUnmanaged() {
        // The caller's own instance becomes managed here and keeps its identity, unlike Realm,
        // which stores a managed copy and leaves the object that was set unmanaged; until the
        // commit such objects are also missing from queries, while Realm adds them at once.
        for (int i = 0; i < 100; i++) {
            List<RealmObject> found = new ArrayList<>();
            for (RealmObject o : allRows())
                for (Field f : fields(o.getClass())) {
                    Object v = read(f, o);
                    if (v instanceof List) {
                        for (Object e : (List<?>) v) if (e instanceof RealmObject && !((RealmObject) e).managed) found.add((RealmObject) e);
                    } else if (v instanceof RealmObject && !((RealmObject) v).managed) {
                        found.add((RealmObject) v);
                    }
                }
            if (found.isEmpty()) return;
            for (RealmObject o : found) if (!o.managed) manage(o);
        }
    }

    // ---- change listeners ----
    private static final class Registration {
        final Object target;
        final Object listener;
        final Handler handler;

        Registration(Object target, Object listener, Handler handler) {
            this.target = target;
            this.listener = listener;
            this.handler = handler;
        }

        void fire() {
            ((RealmChangeListener<Object>) listener).onChange(target);
        }
    }

    void addListener(Object target, RealmChangeListener<?> listener) {
        listeners.add(new Registration(target, listener, new Handler(Looper.myLooper())));
    }

    void removeListener(Object target, RealmChangeListener<?> listener) {
        for (Registration r : listeners)
            if (r.target == target && r.listener == listener) listeners.remove(r);
    }

    void removeListenersOfThisThread() {
        for (Registration r : listeners) if (r.handler.getLooper() == Looper.myLooper()) listeners.remove(r);
    }

    // ---- persistence: rows as field maps, links as (class, row) references ----
    private static final class Ref implements Serializable {
        private static final long serialVersionUID = 1L;
        final String cls;
        final int row;

        Ref(String cls, int row) {
            this.cls = cls;
            this.row = row;
        }
    }

    private void save() {
        IdentityHashMap<Object, Ref> refs = new IdentityHashMap<>();
        LinkedHashMap<String, ArrayList<HashMap<String, Object>>> data = new LinkedHashMap<>();
        synchronized (this) {
            for (Map.Entry<Class<?>, ArrayList<RealmObject>> e : tables.entrySet())
                for (int i = 0; i < e.getValue().size(); i++) refs.put(e.getValue().get(i), new Ref(e.getKey().getName(), i));
            for (Map.Entry<Class<?>, ArrayList<RealmObject>> e : tables.entrySet()) {
                ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
                for (RealmObject o : e.getValue()) {
                    HashMap<String, Object> row = new HashMap<>();
                    for (Field f : fields(o.getClass())) {
                        Object v = read(f, o);
                        if (v instanceof List) {
                            ArrayList<Object> l = new ArrayList<>();
                            for (Object x : (List<?>) v) if (!(x instanceof RealmObject) || refs.containsKey(x)) l.add(x instanceof RealmObject ? refs.get(x) : x);
                            v = l;
                        } else if (v instanceof RealmObject) {
                            v = refs.get(v);
                        }
                        row.put(f.getName(), v);
                    }
                    rows.add(row);
                }
                data.put(e.getKey().getName(), rows);
            }
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(data);
        } catch (IOException e) {
            Log.e("Realm", "could not write " + file, e);
            return;
        }
        if (!tmp.renameTo(file)) Log.e("Realm", "could not replace " + file);
    }

    private void load() {
        if (!file.exists()) return;
        Map<String, ArrayList<HashMap<String, Object>>> data;
        // A file in Realm's own format is not a Java serialization stream, so reading it fails
        // here and the store logs the error and starts empty.
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            data = (Map<String, ArrayList<HashMap<String, Object>>>) in.readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            Log.e("Realm", "could not read " + file + ", starting empty", e);
            return;
        }
        Map<String, List<RealmObject>> made = new LinkedHashMap<>();
        for (Map.Entry<String, ArrayList<HashMap<String, Object>>> e : data.entrySet()) {
            Class<?> c;
            try {
                // Stored classes that are not found are skipped, absent fields keep their defaults
                // and values that no longer fit are dropped with a warning, instead of running a
                // migration or throwing RealmMigrationNeededException as Realm does when the
                // schema has changed.
                c = Class.forName(e.getKey(), false, RealmStore.class.getClassLoader());
            } catch (ClassNotFoundException x) {
                continue;
            }
            List<RealmObject> objs = new ArrayList<>();
            for (int i = 0; i < e.getValue().size(); i++) objs.add((RealmObject) newInstance(c));
            made.put(e.getKey(), objs);
        }
        for (Map.Entry<String, List<RealmObject>> e : made.entrySet()) {
            List<HashMap<String, Object>> rows = data.get(e.getKey());
            for (int i = 0; i < rows.size(); i++) {
                RealmObject o = e.getValue().get(i);
                for (Field f : fields(o.getClass())) {
                    if (!rows.get(i).containsKey(f.getName())) continue;
                    Object v = rows.get(i).get(f.getName());
                    try {
                        if (v instanceof List) {
                            RealmList<Object> l = new RealmList<>();
                            for (Object x : (List<?>) v) {
                                Object r = x instanceof Ref ? resolve(made, (Ref) x) : x;
                                if (r != null) l.add(r);
                            }
                            v = l;
                        } else if (v instanceof Ref) {
                            v = resolve(made, (Ref) v);
                        }
                        write(f, o, v);
                    } catch (IllegalArgumentException x) {
                        Log.w("Realm", "dropping stored value of " + f);
                    }
                }
                manage(o);
            }
        }
    }

    private static Object resolve(Map<String, List<RealmObject>> made, Ref r) {
        List<RealmObject> l = made.get(r.cls);
        return l == null || r.row >= l.size() ? null : l.get(r.row);
    }
}
