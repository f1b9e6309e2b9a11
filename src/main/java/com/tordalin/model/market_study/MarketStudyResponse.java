package com.tordalin.model.market_study;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the market-study upload; status 1 means it was stored.
 */
public class MarketStudyResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
