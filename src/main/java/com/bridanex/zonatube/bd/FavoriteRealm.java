/*
 * Realm model for one favourite video. The id is the primary key, so RealmController's add with an
 * id already stored replaces that entry. The other members are plain string fields with getters
 * and setters.
 */
package com.bridanex.zonatube.bd;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A local favourite, kept by RealmController.
 */
public class FavoriteRealm extends RealmObject implements Serializable {

    /**
     * Unique key; RealmController checks and deletes favourites by it.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String url;
    private String poster;
    /**
     * Kept as text. getFavFilmsList matches it against "true" or "false", so any other value
     * appears in neither list.
     */
    private String isSerial;
    private String year;
    private String rating;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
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

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
}
