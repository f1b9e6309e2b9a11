/*
 * Holds one country entry; Gson fills the numeric id and the name from the annotated keys.
 */
package com.tordalin.model.country;

import com.google.gson.annotations.SerializedName;

/**
 * One country of the market study.
 */
public class Datum {

    @SerializedName("id")
    private int id;
    @SerializedName("country_name")
    private String countryName;

    public int getId() {
        return id;
    }

    public String getCountryName() {
        return countryName;
    }
}
