/*
 * Stand-in for Realm's model base class (see Realm.java): an object knows the store that holds it.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public void deleteFromRealm() {
        if (realm != null) realm.table(getClass()).values().remove(this);
        realm = null;
    }
}
