package com.bridanex.zonatube.models;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the write calls: "1" when done.
 */
public class Value {

    @SerializedName("value")
    public String value;
}
