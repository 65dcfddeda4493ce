// Stand-in for io.realm.Realm (Realm Java): one reference-counted instance per thread over one in-memory store,
// saved at each commit to default.realm in the app's files dir.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.exceptions.RealmException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;

public class Realm implements Closeable {
    private static final ThreadLocal<Realm> INSTANCES = new ThreadLocal<>();
    private int references;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        RealmStore.open(new File(context.getFilesDir(), "default.realm"));
    }

    /** The store's schema is the model classes themselves: nothing to configure or migrate. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        RealmStore.get();
        Realm realm = INSTANCES.get();
        if (realm == null) {
            realm = new Realm();
            INSTANCES.set(realm);
        }
        realm.references++;
        return realm;
    }

    @Override
    public void close() {
        // Closing once too often, or from a thread that holds no instance of its own, returns
        // silently here, unlike Realm, which throws IllegalStateException for a close from another
        // thread.
        if (references <= 0 || INSTANCES.get() != this) return;
        if (--references == 0) {
            if (isInTransaction()) cancelTransaction();
            INSTANCES.remove();
            RealmStore.get().removeListenersOfThisThread();
        }
    }

    public boolean isInTransaction() {
        return RealmStore.get().lock.isHeldByCurrentThread();
    }

    public void beginTransaction() {
        RealmStore.get().begin();
    }

    public void commitTransaction() {
        RealmStore.get().commit();
    }

    public void cancelTransaction() {
        RealmStore.get().cancel();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /** Runs the transaction as the caller's Looper's next message (at once on a thread without a Looper), then calls back there. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Realm realm = getDefaultInstance();
                Throwable failure = null;
                try {
                    realm.executeTransaction(transaction);
                } catch (Throwable e) {
                    failure = e;
                } finally {
                    realm.close();
                }
                if (failure == null) {
                    if (onSuccess != null) onSuccess.onSuccess();
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    throw new RealmException("Async transaction failed", failure);
                }
            }
        };
        // Unlike Realm, which runs an async transaction on a background thread and refuses
        // callbacks on a thread without a Looper, this runs the transaction on the calling thread.
        if (Looper.myLooper() != null) new Handler(Looper.myLooper()).post(run);
        else run.run();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return RealmStore.get().create(clazz, false, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return RealmStore.get().create(clazz, true, primaryKeyValue);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return (E) RealmStore.get().copyIn((RealmObject) object, new IdentityHashMap<Object, Object>());
    }

    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        // An unmanaged object is copied here too, unlike Realm, which throws
        // IllegalArgumentException unless the object is managed and valid.
        return (E) RealmStore.copyOut(realmObject, new IdentityHashMap<Object, Object>());
    }

    public void deleteAll() {
        RealmStore.get().deleteAll();
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, String json) {
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) fromJson(clazz, array.getJSONObject(i));
        } catch (JSONException e) {
            throw new RealmException("Could not create JSON array from string", e);
        }
    }

    public <E extends RealmModel> void createOrUpdateAllFromJson(Class<E> clazz, InputStream in) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            in.close();
            createOrUpdateAllFromJson(clazz, bytes.toString("UTF-8"));
        } catch (IOException e) {
            throw new RealmException("Failed to read JSON", e);
        }
    }

    /** Upserts one JSON object by primary key (creates it when the class has none); keys are the field names. */
    private static RealmObject fromJson(Class<?> clazz, JSONObject json) throws JSONException {
        RealmStore store = RealmStore.get();
        Field pk = RealmStore.primaryKey(clazz);
        RealmObject target = null;
        if (pk != null) {
            if (!json.has(pk.getName()) || json.isNull(pk.getName()))
                throw new IllegalArgumentException("JSON object has no primary key '" + pk.getName() + "' for " + clazz.getSimpleName());
            Object key = RealmStore.convert(json.get(pk.getName()), pk.getType());
            target = store.findByPk(clazz, pk, key);
            if (target == null) target = (RealmObject) store.create(clazz, true, key);
        } else {
            // A class without a primary key gets a new row for each JSON object, unlike Realm,
            // whose createOrUpdate methods throw IllegalArgumentException for such a class.
            target = (RealmObject) store.create(clazz, false, null);
        }
        for (Field f : RealmStore.fields(clazz)) {
            if (!json.has(f.getName()) || f == pk) continue;
            Object v = json.isNull(f.getName()) ? null : json.get(f.getName());
            if (RealmStore.isList(f)) {
                RealmList<Object> list = (RealmList<Object>) RealmStore.read(f, target);
                list.clear();
                JSONArray items = v == null ? new JSONArray() : (JSONArray) v;
                for (int i = 0; i < items.length(); i++) list.add(fromJson(RealmStore.elementType(f), items.getJSONObject(i)));
            } else if (RealmObject.class.isAssignableFrom(f.getType())) {
                RealmStore.write(f, target, v == null ? null : fromJson(f.getType(), (JSONObject) v));
            } else {
                RealmStore.write(f, target, RealmStore.convert(v, f.getType()));
            }
        }
        return target;
    }
}
