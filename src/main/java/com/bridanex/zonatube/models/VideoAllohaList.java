/*
 * Gson model of Alloha's answer for one film. Its data object holds the year, running time, both
 * ratings, country, description, actors and trailer. Every field is a String, including actors,
 * which is one text rather than a list. Both classes are Serializable.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Alloha's answer for one film (/?token=&kp=).
 */
public class VideoAllohaList implements Serializable {

    @SerializedName("data")
    public FilmAlloha filmAlloha;

    public static class FilmAlloha implements Serializable {
        @SerializedName("year")
        public String year;
        @SerializedName("time")
        public String time;
        @SerializedName("rating_kp")
        public String ratingKinopoisk;
        @SerializedName("rating_imdb")
        public String ratingImdb;
        @SerializedName("country")
        public String country;
        @SerializedName("description")
        public String description;
        @SerializedName("actors")
        public String actors;
        /**
         * The trailer key maps to iframeTrailer.
         */
        @SerializedName("trailer")
        public String iframeTrailer;
    }
}
