// Stands in for Realm (not served here): Realm, a handle on one in-process object store shared by the whole process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.BaseAdapter;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final Map<Class<?>, List<RealmModel>> STORE = new HashMap<>();
    private static final Set<BaseAdapter> ADAPTERS = Collections.newSetFromMap(new WeakHashMap<>());
    private static File filesDir;

    /** The store belongs to the app's files directory, so another directory starts it empty, with no lists shown. */
    public static void init(Context context) {
        synchronized (STORE) {
            if (!context.getFilesDir().equals(filesDir)) {
                STORE.clear();
                synchronized (ADAPTERS) {
                    ADAPTERS.clear();
                }
            }
            filesDir = context.getFilesDir();
        }
    }

    /**
     * The configuration is ignored, and every call gives a new handle on the same static store;
     * Realm opens the file the configuration describes.
     */
    public static Realm getInstance(RealmConfiguration config) {
        return new Realm();
    }

    /** Writes are visible at once. */
    public void beginTransaction() {
    }

    /** The list adapters show the new state. */
    public void commitTransaction() {
        final List<BaseAdapter> adapters;
        synchronized (ADAPTERS) {
            adapters = new ArrayList<>(ADAPTERS);
        }
        if (!adapters.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (BaseAdapter adapter : adapters) adapter.notifyDataSetChanged();
            });
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        // There is no primary-key check, so a duplicate key is stored as a second object, where
        // Realm throws RealmPrimaryKeyConstraintException.
        synchronized (STORE) {
            if (isStored(object)) return object;
            E copy = copy(object, null);
            rows(object.getClass()).add(copy);
            return copy;
        }
    }

    /** A stored object with the same primary key takes the new values. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (STORE) {
            if (isStored(object)) return object;
            for (Field key : fields(object.getClass())) {
                if (!key.isAnnotationPresent(PrimaryKey.class)) continue;
                for (RealmModel stored : rows(object.getClass())) {
                    if (Objects.equals(read(key, stored), read(key, object))) return copy(object, (E) stored);
                }
            }
            return copyToRealm(object);
        }
    }

    /**
     * Unmanaged objects are copied too, where Realm throws IllegalArgumentException, and the copy
     * is one level deep: nested objects stay shared.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object, null);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            // This commits even when the transaction throws, so its writes stay; Realm cancels the
            // transaction and discards them.
            commitTransaction();
        }
    }

    /** Runs at once; a failure is logged. */
    public void executeTransactionAsync(Transaction transaction) {
        // The transaction runs on the calling thread before this returns; Realm runs it on a
        // background thread.
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            Log.e("Realm", "Transaction failed", e);
        }
    }

    /** Runs at once, then calls back. */
    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess,
                                        Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            onError.onError(e);
            return;
        }
        onSuccess.onSuccess();
    }

    @Override
    public void close() {
    }

    static void register(BaseAdapter adapter) {
        synchronized (ADAPTERS) {
            ADAPTERS.add(adapter);
        }
    }

    private static List<RealmModel> rows(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> snapshot(Class<E> clazz) {
        synchronized (STORE) {
            return new ArrayList<>((List<E>) rows(clazz));
        }
    }

    static boolean isStored(Object object) {
        synchronized (STORE) {
            for (RealmModel stored : rows(object.getClass())) {
                if (stored == object) return true;
            }
            return false;
        }
    }

    static boolean remove(Object object) {
        synchronized (STORE) {
            return rows(object.getClass()).removeIf(stored -> stored == object);
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) return field;
        }
        throw new IllegalArgumentException(
                "Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The model's own fields, up to RealmObject. */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E from, E to) {
        try {
            if (to == null) {
                Constructor<?> constructor = from.getClass().getDeclaredConstructor();
                constructor.setAccessible(true);
                to = (E) constructor.newInstance();
            }
            for (Field field : fields(from.getClass())) field.set(to, field.get(from));
            return to;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
