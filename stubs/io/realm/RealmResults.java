/*
 * Stand-in for Realm's query results (see Realm.java): a snapshot list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    public boolean deleteAllFromRealm() {
        for (E object : this) object.deleteFromRealm();
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
