/*
 * Stand-in for the Realm database (io.realm), whose native library can't run on the JVM: an
 * in-memory store with only the members that RealmController calls. Objects are kept per class
 * and primary key, in the order they were first stored; nothing outlives the process.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public class Realm {

    private static final Realm INSTANCE = new Realm();
    final Map<Class<?>, Map<Object, Object>> tables = new LinkedHashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        return INSTANCE;
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        table(object.getClass()).put(primaryKey(object), object);
        object.realm = this;
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    synchronized Map<Object, Object> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new LinkedHashMap<>());
    }

    static Object fieldValue(Object object, Field field) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return fieldValue(object, field);
        }
        throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey");
    }
}
