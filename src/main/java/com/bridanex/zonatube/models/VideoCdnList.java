/*
 * Gson model for a response whose "data" array lists films, each with an id, two iframe strings, a
 * Kinopoisk id, two titles and a content type.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoCdnList implements Serializable {

    @SerializedName("data")
    public List<FilmCdn> cdnVideoList;

    public static class FilmCdn implements Serializable{

        @SerializedName("id")
        public int id;

        @SerializedName("iframe")
        public String iframe;

        /**
         * Read from a separate key ("iframe_src") from iframe, so the two strings can differ.
         */
        @SerializedName("iframe_src")
        public String iframeLink;

        /**
         * A missing key leaves the id at 0.
         */
        @SerializedName("kp_id")
        public int idKinopoisk;

        @SerializedName("title")
        public String name;

        @SerializedName("orig_title")
        public String nameOriginal;

        @SerializedName("content_type")
        public String type;

        public static class Translations implements Serializable{

            @SerializedName("rus")
            public String nameTranslation;

        }
    }
}
