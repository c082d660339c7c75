/*
 * Stand-in for Realm's query (see Realm.java): equality on named fields.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            conditions.add(new Object[]{clazz.getDeclaredField(fieldName), value});
        } catch (NoSuchFieldException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        // A snapshot: unlike Realm's live RealmResults, this list doesn't change when objects are
        // later stored or deleted.
        RealmResults<E> results = new RealmResults<>();
        synchronized (realm) {
            for (Object object : realm.table(clazz).values()) {
                boolean match = true;
                for (Object[] condition : conditions) {
                    match &= Objects.equals(Realm.fieldValue(object, (Field) condition[0]), condition[1]);
                }
                if (match) results.add((E) object);
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }
}
