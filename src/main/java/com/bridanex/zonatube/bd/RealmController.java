/*
 * Wraps one Realm instance, opened on first use, and offers add, check, list and delete calls for
 * favourites and history. Writes run in executeTransaction, and adds use copyToRealmOrUpdate, so
 * an existing id is replaced rather than duplicated. The list getters copy the query results into
 * an ArrayList.
 */
package com.bridanex.zonatube.bd;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Local favourites and watch history, kept in Realm by film id.
 */
public class RealmController {

    /**
     * Created lazily. The first init must run after Realm.init, and the Realm it opens belongs to
     * the thread that made it.
     */
    private static RealmController instance;
    private final Realm realm;

    private RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController init() {
        if (instance == null) instance = new RealmController();
        return instance;
    }

    public void addToFavVideo(FavoriteRealm favoriteRealm) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(favoriteRealm));
    }

    public boolean checkFav(String id) {
        // Returns false for an id that was never stored or has already been deleted.
        return realm.where(FavoriteRealm.class).equalTo("id", id).findFirst() != null;
    }

    public void deleteFav(String id) {
        // An absent id matches nothing, and the transaction then changes nothing.
        realm.executeTransaction(r -> r.where(FavoriteRealm.class).equalTo("id", id).findAll().deleteAllFromRealm());
    }

    public int getFavFilmsSize() {
        return realm.where(FavoriteRealm.class).findAll().size();
    }

    public List<FavoriteRealm> getFavFilmsList(boolean isSerial) {
        // For example, isSerial true queries the stored string "true", and false queries "false".
        return new ArrayList<>(realm.where(FavoriteRealm.class).equalTo("isSerial", String.valueOf(isSerial)).findAll());
    }

    public void addToHistoryVideo(HistoryRealm historyRealm) {
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(historyRealm));
    }

    public List<HistoryRealm> getHistoryList() {
        return new ArrayList<>(realm.where(HistoryRealm.class).findAll());
    }

    public void deleteHistory(String id) {
        realm.executeTransaction(r -> r.where(HistoryRealm.class).equalTo("id", id).findAll().deleteAllFromRealm());
    }
}
