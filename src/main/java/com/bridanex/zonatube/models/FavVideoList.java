package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a user's server favourites.
 */
public class FavVideoList {

    @SerializedName("films")
    public List<FilmFav> favVideoList;

    @SerializedName("count_pages")
    public int countPages;

    @SerializedName("count")
    public int count;
}
