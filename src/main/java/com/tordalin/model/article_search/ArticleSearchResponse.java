package com.tordalin.model.article_search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of POST westernsale/api/market/article (articles matching the typed text); status 1
 * means matches were found.
 */
public class ArticleSearchResponse {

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
