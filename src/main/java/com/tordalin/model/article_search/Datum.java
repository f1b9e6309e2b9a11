/*
 * Holds one article match from the search response; Gson fills each field from the JSON key named
 * in its annotation, and getters only read.
 */
package com.tordalin.model.article_search;

import com.google.gson.annotations.SerializedName;

/**
 * One article found by the search.
 */
public class Datum {

    @SerializedName("article")
    private String article;
    @SerializedName("sub_category")
    private String subCategory;
    /**
     * The JSON key is plural, but it holds one text per article.
     */
    @SerializedName("article_descriptions")
    private String articleDescriptions;

    public String getArticle() {
        return article;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getArticleDescriptions() {
        return articleDescriptions;
    }
}
