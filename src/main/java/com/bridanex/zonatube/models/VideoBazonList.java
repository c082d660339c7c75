/*
 * Gson model for a response whose "results" array holds film entries, each with an info block and
 * a nested rating, a link, integer flags, last season and episode strings and an episodes table.
 * The episodes field does not use Gson's default map handling: a field-level adapter reads it into
 * nested TreeMaps keyed by Integer. Because of that, iterating the table walks both levels in
 * ascending numeric key order. Every class here is Serializable, so each nested type must stay
 * Serializable for a FilmBazon to serialize.
 */
package com.bridanex.zonatube.models;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

public class VideoBazonList implements Serializable {

    @SerializedName("results")
    public List<FilmBazon> bazonVideoList;

    public static class FilmBazon implements Serializable {

        @SerializedName("info")
        public InfoVideo infoVideo;

        /**
         * Nested table read by EpisodesDeserializer: outer Integer key to an inner
         * Integer-to-Integer map, both sorted numerically.
         */
        @Expose
        @JsonAdapter(EpisodesDeserializer.class)
        @SerializedName("episodes")
        public TreeMap<Integer, TreeMap<Integer, Integer>> episodes;

        @SerializedName("link")
        public String iframe;

        @SerializedName("translation")
        public String translation;

        @SerializedName("quality")
        public String quality;

        /**
         * The camrip, serial and end flags are ints, so the JSON must send numbers; an absent key
         * leaves 0.
         */
        @SerializedName("camrip")
        public int camrip;

        @SerializedName("serial")
        public int serial;

        @SerializedName("end")
        public int serialEnd;

        @SerializedName("last_season")
        public String lastNumberSeason;

        @SerializedName("last_episode")
        public String lastNumberSerias;

        @SerializedName("kinopoisk_id")
        public int idKinopoisk;

        public static class EpisodesDeserializer implements JsonDeserializer {

            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

                Type type = new TypeToken<TreeMap<Integer, TreeMap<Integer, Integer>>>() {
                }.getType();

                TreeMap<Integer, TreeMap<Integer, Integer>> episodes = new TreeMap<>();
                // The parsed result is copied into a new outer TreeMap, so the returned map is a
                // separate instance from the one Gson built.
                episodes.putAll(new Gson().fromJson(json, type));

                return episodes;
            }
        }

        public static class InfoVideo implements Serializable {

            @SerializedName("rus")
            public String name;

            @SerializedName("description")
            public String description;

            @SerializedName("poster")
            public String poster;

            @SerializedName("actors")
            public String actors;

            @SerializedName("genre")
            public String genre;

            @SerializedName("year")
            public String year;

            @SerializedName("country")
            public String country;

            @SerializedName("time")
            public String time;

            @SerializedName("rating")
            public Rating rating;

            public class Rating implements Serializable {
                @SerializedName("rating_imdb")
                public String ratingImdb;

                @SerializedName("rating_kp")
                public String ratingKinopoisk;
            }
        }
    }
}
