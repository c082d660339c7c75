package com.bridanex.zonatube.models;

/**
 * Named by MainActivity's listNavigation only.
 */
public class Navigation {
}
