package com.bridanex.zonatube.bd;

import java.io.Serializable;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A watch history entry, kept by RealmController.
 */
public class HistoryRealm extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String name;
    private String iframe;
    private String poster;
    private String voice;
    private String isSerial;
    private String year;
    private String rating;
    private String nameBase;
    private String runtime;

    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public String realmGet$iframe() {
        return iframe;
    }

    public void realmSet$iframe(String iframe) {
        this.iframe = iframe;
    }

    public String realmGet$poster() {
        return poster;
    }

    public void realmSet$poster(String poster) {
        this.poster = poster;
    }

    public String realmGet$voice() {
        return voice;
    }

    public void realmSet$voice(String voice) {
        this.voice = voice;
    }

    public String realmGet$isSerial() {
        return isSerial;
    }

    public void realmSet$isSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    public String realmGet$year() {
        return year;
    }

    public void realmSet$year(String year) {
        this.year = year;
    }

    public String realmGet$rating() {
        return rating;
    }

    public void realmSet$rating(String rating) {
        this.rating = rating;
    }

    public String realmGet$nameBase() {
        return nameBase;
    }

    public void realmSet$nameBase(String nameBase) {
        this.nameBase = nameBase;
    }

    public String realmGet$runtime() {
        return runtime;
    }

    public void realmSet$runtime(String runtime) {
        this.runtime = runtime;
    }
}
