/*
 * Gson model for a listing response: a total count, a "data" list of videos, collections that each
 * carry their own video list, and relation and recommendation lists. The relation and
 * recommendation lists reuse the ZonaVideo shape. Any array absent from the JSON stays null, not
 * empty. ZonaVideoLink is a separate shape for a link response and is the only nested class here
 * that does not implement Serializable.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoZonaList implements Serializable {

    /**
     * Taken from the "total" key as sent; it is not derived from the size of any list here.
     */
    @SerializedName("total")
    public int countMovies;

    @SerializedName("data")
    public List<ZonaVideo> zonaVideoList;

    @SerializedName("collections")
    public List<ZonaCollection> zonaCollectionList;

    /**
     * Relations and recommendations are parsed into the same ZonaVideo type as the main list.
     */
    @SerializedName("relations")
    public List<ZonaVideo> zonaRelationsList;

    @SerializedName("recommendations")
    public List<ZonaVideo> zonaRecommendsList;

    /**
     * One video entry; most values, including dates, ratings and duration, are strings, so any
     * numeric use needs parsing first.
     */
    public static class ZonaVideo implements Serializable{

        @SerializedName("id")
        public String id;

        /**
         * List of Rels objects; null when the key is absent.
         */
        @SerializedName("rels")
        public List<Rels> rels;

        @SerializedName("name")
        public String name;

        @SerializedName("originalName")
        public String originalName;

        @SerializedName("coverUrl")
        public String coverUrl;

        @SerializedName("poster")
        public String poster;

        /**
         * Ratings stay strings as sent, so compare them only after parsing.
         */
        @SerializedName("zonaRating")
        public String zonaRating;

        @SerializedName("releaseDateInt")
        public String releaseDateInt;

        @SerializedName("releaseDateRus")
        public String releaseDateRus;

        @SerializedName("countries")
        public String countries;

        @SerializedName("duration")
        public String duration;

        @SerializedName("year")
        public String year;

        @SerializedName("director")
        public String director;

        /**
         * Actor objects, each with an id, a name and an avatar URL.
         */
        @SerializedName("actors")
        public List<ActorZonaVideo> actorZonaVideoList;

        @SerializedName("description")
        public String description;

        /**
         * Read as a JSON boolean; an absent key leaves false.
         */
        @SerializedName("serial")
        public boolean isSerial;

        /**
         * Plain string array; null when the key is absent.
         */
        @SerializedName("movieSourceTypes")
        public String[] movieSourceTypes;

        @SerializedName("ksRating")
        public String ksRating;

        @SerializedName("imdbRating")
        public String imdbRating;

        @SerializedName("genres")
        public String genres;

        @SerializedName("scenario")
        public String scenario;

    }

    /**
     * A titled group whose "data" key holds its own list of videos.
     */
    public static class ZonaCollection implements Serializable{
        @SerializedName("id")
        public int id;

        @SerializedName("title")
        public String title;

        @SerializedName("data")
        public List<ZonaVideo> zonaCollectionVideoList;
    }

    /**
     * Holds two URL variants and an error string from a link response.
     */
    public static class ZonaVideoLink {

        @SerializedName("url")
        public String hdLink;

        @SerializedName("lqUrl")
        public String lqLink;

        @SerializedName("error")
        public String error;
    }

    public static class ActorZonaVideo implements Serializable{

        @SerializedName("id")
        public String idActor;

        @SerializedName("name")
        public String name;

        @SerializedName("avatarUrl")
        public String avatarUrl;
    }

    public static class Rels implements Serializable{

        @SerializedName("r")
        public String r;

        @SerializedName("p")
        public String p;

        @SerializedName("mi")
        public String mi;

        @SerializedName("rmi")
        public String rmi;
    }
}
