package com.tordalin.model.competitor_brand;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of POST westernsale/api/market/competitor/brand (competitors of one of our brands);
 * status 1 means the list is valid.
 */
public class CompetitorBrandResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("data")
    private List<Datum> data;

    public int getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}
