/*
 * Holds one competitor brand from the list response; Gson fills the numeric id and the name from
 * the annotated keys.
 */
package com.tordalin.model.competitor_brand;

import com.google.gson.annotations.SerializedName;

/**
 * One competitor brand.
 */
public class Datum {

    @SerializedName("competitor_id")
    private int competitorId;
    @SerializedName("competitor_brand_name")
    private String competitorBrandName;

    public int getCompetitorId() {
        return competitorId;
    }

    public String getCompetitorBrandName() {
        return competitorBrandName;
    }
}
