/*
 * Gson model for a response with a total count and a "data" list of source entries. Each entry
 * pairs a string id with a Kinopoisk id, integer source and content type ids, and a download link
 * key.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZonaSourceType implements Serializable {

    @SerializedName("total")
    public int countSourceType;

    @SerializedName("data")
    public List<SourceType> sourceTypeList;

    public static class SourceType implements Serializable{

        @SerializedName("id")
        public String zonaId;

        @SerializedName("kinopoisk_id")
        public int idKinopoisk;

        /**
         * Type ids are ints; an absent key leaves 0.
         */
        @SerializedName("video_source_type_id")
        public int sourceTypeId;

        @SerializedName("video_content_type_id")
        public int contentTypeId;

        @SerializedName("download_link_key")
        public String downloadLinkKey;
    }
}
