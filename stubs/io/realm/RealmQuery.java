// Stand-in for io.realm.RealmQuery (Realm Java): conditions over one table of the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private interface Test {
        boolean matches(Object value);
    }

    private static final class Condition {
        final String[] path;
        final Test test;
        final boolean negated;

        Condition(String[] path, Test test, boolean negated) {
            this.path = path;
            this.test = test;
            this.negated = negated;
        }
    }

    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();
    private boolean negateNext;
    private String sortField;
    private Sort sortOrder = Sort.ASCENDING;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    private RealmQuery<E> add(String fieldName, Test test) {
        String[] path = fieldName.split("\\.");
        Class<?> c = clazz;
        for (String p : path) {
            Field f = RealmStore.field(c, p);
            c = RealmStore.isList(f) ? RealmStore.elementType(f) : f.getType();
        }
        // Only the field path is checked, not the value's type, so a value of the wrong type
        // matches nothing instead of throwing IllegalArgumentException as Realm does.
        conditions.add(new Condition(path, test, negateNext));
        negateNext = false;
        return this;
    }

    private RealmQuery<E> equal(String fieldName, final Object value) {
        return add(fieldName, new Test() {
            @Override
            public boolean matches(Object v) {
                return RealmStore.sameValue(v, value);
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, final Integer[] values) {
        return add(fieldName, new Test() {
            @Override
            public boolean matches(Object v) {
                for (Integer x : values) if (RealmStore.sameValue(v, x)) return true;
                return false;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final int value) {
        return add(fieldName, new Test() {
            @Override
            public boolean matches(Object v) {
                return v instanceof Number && ((Number) v).doubleValue() > value;
            }
        });
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        RealmStore.field(clazz, fieldName);
        sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    private static void collect(Object o, String[] path, int i, List<Object> out) {
        Object v = RealmStore.read(RealmStore.field(o.getClass(), path[i]), o);
        List<?> items = v instanceof List ? (List<?>) v : Collections.singletonList(v);
        for (Object x : items) {
            if (i == path.length - 1) out.add(x);
            else if (x != null) collect(x, path, i + 1, out);
        }
    }

    private boolean matches(Object row) {
        for (Condition c : conditions) {
            List<Object> values = new ArrayList<>();
            collect(row, c.path, 0, values);
            boolean any = false;
            for (Object v : values) if (c.test.matches(v)) any = true;
            if (any == c.negated) return false;
        }
        return true;
    }

    List<E> evaluate() {
        List<E> out = new ArrayList<>();
        for (RealmObject o : RealmStore.get().rows(clazz)) if (matches(o)) out.add(clazz.cast(o));
        if (sortField != null) {
            final Field f = RealmStore.field(clazz, sortField);
            Collections.sort(out, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    Comparable x = (Comparable) RealmStore.read(f, a), y = (Comparable) RealmStore.read(f, b);
                    int r = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                    return sortOrder == Sort.DESCENDING ? -r : r;
                }
            });
        }
        return out;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return evaluate().size();
    }

    private Number extreme(String fieldName, boolean max) {
        Field f = RealmStore.field(clazz, fieldName);
        Number best = null;
        for (E o : evaluate()) {
            // A non-null value that is not a Number makes this cast throw ClassCastException,
            // where Realm throws IllegalArgumentException for a non-numeric field.
            Number v = (Number) RealmStore.read(f, o);
            if (v != null && (best == null || (max ? v.doubleValue() > best.doubleValue() : v.doubleValue() < best.doubleValue()))) best = v;
        }
        if (best == null) return null;
        return best instanceof Float || best instanceof Double ? (Number) best.doubleValue() : (Number) best.longValue();
    }

    public Number min(String fieldName) {
        return extreme(fieldName, false);
    }

    public Number max(String fieldName) {
        return extreme(fieldName, true);
    }
}
