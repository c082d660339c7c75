/*
 * Gson model of the catalogue metadata. The nested Filtres object holds the genre and country
 * lists, and a separate list holds the sort orders. Genre and Country each add an isChecked flag
 * next to their name and id. Their two-argument constructors start that flag at false.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The catalogue's metadata (getMetadata): the genres and countries to filter by, and the sort
 * orders.
 */
public class FiltresZona {

    @SerializedName("filters")
    public Filtres filtres;

    @SerializedName("sorting")
    public List<Sorting> sorting;

    public static class Filtres {

        @SerializedName("genres")
        public List<Genre> genres;

        /**
         * The JSON key is countries; the field keeps the spelling countrys.
         */
        @SerializedName("countries")
        public List<Country> countrys;

        public static class Genre {
            @SerializedName("name")
            public String nameGenre;
            @SerializedName("id")
            public String idGenre;
            /**
             * This field has no SerializedName, so Gson fills it only from a key literally named
             * isChecked. Gson builds these objects without calling a constructor, because none
             * takes no arguments, so a parsed Genre otherwise has isChecked false.
             */
            public boolean isChecked;

            /**
             * Delegates with isChecked false. For example, new Genre("Drama", "12") starts
             * unchecked.
             */
            public Genre(String nameGenre, String idGenre) {
                this(nameGenre, idGenre, false);
            }

            public Genre(String nameGenre, String idGenre, boolean isChecked) {
                this.nameGenre = nameGenre;
                this.idGenre = idGenre;
                this.isChecked = isChecked;
            }
        }

        public static class Country {
            @SerializedName("name")
            public String nameCountry;
            @SerializedName("id")
            public String idCountry;
            public boolean isChecked;

            /**
             * Same rule as Genre: a Country built with two arguments starts unchecked.
             */
            public Country(String nameCountry, String idCountry) {
                this(nameCountry, idCountry, false);
            }

            public Country(String nameCountry, String idCountry, boolean isChecked) {
                this.nameCountry = nameCountry;
                this.idCountry = idCountry;
                this.isChecked = isChecked;
            }
        }
    }

    public static class Sorting {
        @SerializedName("id")
        public String idSorting;
        @SerializedName("name")
        public String nameSorting;
    }
}
