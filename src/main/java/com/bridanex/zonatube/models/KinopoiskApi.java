/*
 * Gson models for two Kinopoisk answers kept under one outer class. pagesCount and films map a
 * page of the top list, and the nested Actor maps one staff entry. Every type here is
 * Serializable, so instances can be put into Intent extras.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Kinopoisk API answers: a page of films (films/top) and the staff of a film (v1/staff).
 */
public class KinopoiskApi implements Serializable {

    /**
     * Gson leaves this at 0 when the answer has no pagesCount key.
     */
    @SerializedName("pagesCount")
    public int pagesCount;

    @SerializedName("films")
    public List<Kinopoisk> kinopoiskList;

    public static class Kinopoisk implements Serializable {
        @SerializedName("filmId")
        public String idKinopoisk;
        @SerializedName("nameRu")
        public String nameRus;
        @SerializedName("nameEn")
        public String nameEng;
        /**
         * The preview poster URL is stored under the name cover.
         */
        @SerializedName("posterUrlPreview")
        public String cover;
        @SerializedName("year")
        public String year;
        @SerializedName("rating")
        public String rating;
        /**
         * filmLength, year and rating are all Strings. Gson reads a numeric JSON value into them
         * as its text.
         */
        @SerializedName("filmLength")
        public String runtime;
    }

    public static class Actor implements Serializable {
        @SerializedName("staffId")
        public String staffId;
        @SerializedName("nameRu")
        public String nameRu;
        @SerializedName("posterUrl")
        public String posterUrl;
        @SerializedName("professionKey")
        public String professionKey;
    }
}
