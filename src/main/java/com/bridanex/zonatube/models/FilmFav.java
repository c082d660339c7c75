/*
 * Serializable, so a FilmFav can go into an Intent extra or a Bundle. Gson fills its one field
 * from the cover key.
 */
package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One server favourite.
 */
public class FilmFav implements Serializable {

    @SerializedName("cover")
    public String cover;
}
