/*
 * A brand entry read by Gson, which maps the JSON key brand_name onto the camel-case field
 * brandName.
 */
package com.tordalin.model.our_brand;

import com.google.gson.annotations.SerializedName;

/**
 * One of our brands.
 */
public class Datum {

    @SerializedName("id")
    private int id;
    @SerializedName("brand_name")
    private String brandName;

    public int getId() {
        return id;
    }

    public String getBrandName() {
        return brandName;
    }
}
