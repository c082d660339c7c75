/*
 * Gson models for two JSON shapes: one player entry with its iframe URL, source, quality and
 * translation, and one film with an id, titles, poster, rating and year.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoKinoboxList implements Serializable {

    /**
     * All fields are strings taken as sent.
     */
    public static class KinoboxPlayers implements Serializable{

        @SerializedName("iframeUrl")
        public String iframeUrl;

        @SerializedName("source")
        public String source;

        @SerializedName("quality")
        public String quality;

        @SerializedName("translation")
        public String translation;
    }

    public static class FilmKinobox implements Serializable{

        /**
         * Numeric id; an absent key leaves 0.
         */
        @SerializedName("id")
        public int id;

        @SerializedName("primaryTitle")
        public String name;

        @SerializedName("alternativeTitle")
        public String nameOriginal;

        @SerializedName("posterUrl")
        public String posterUrl;

        /**
         * A fractional JSON rating such as 7.5.
         */
        @SerializedName("rating")
        public double rating;

        /**
         * Year is kept as a string rather than a number.
         */
        @SerializedName("year")
        public String year;
    }
}
