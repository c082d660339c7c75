/*
 * Realm model for one watch-history entry keyed by id. Adding an entry whose id is already present
 * replaces it, so each id has at most one history row.
 */
package com.bridanex.zonatube.bd;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A watch history entry, kept by RealmController.
 */
public class HistoryRealm extends RealmObject implements Serializable {

    /**
     * Primary key; RealmController.deleteHistory removes the entry with this id.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String iframe;
    private String poster;
    private String voice;
    /**
     * Kept as a string, as in FavoriteRealm.
     */
    private String isSerial;
    private String year;
    private String rating;
    private String nameBase;
    private String runtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIframe() {
        return iframe;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getIsSerial() {
        return isSerial;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getNameBase() {
        return nameBase;
    }

    public void setNameBase(String nameBase) {
        this.nameBase = nameBase;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
}
