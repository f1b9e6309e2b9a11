/*
 * Gson fills status, message and data from the answer's keys. If the JSON lacks a key, its field
 * keeps the Java default: 0 for status, null for message and data.
 */
package com.tordalin.model.our_brand;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of GET westernsale/api/market/our/brand; status 1 means the list is valid.
 */
public class OurBrandResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Datum> getData() {
        return data;
    }
}
