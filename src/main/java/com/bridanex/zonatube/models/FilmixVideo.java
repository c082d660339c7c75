package com.bridanex.zonatube.models;

/**
 * Named by Api.getDetailsFilmixVideo only.
 */
public class FilmixVideo {
}
