/*
 * Holds the twelve monthly sale values of one customer. Gson fills each field from the key of the
 * same name, and a key absent from the reply leaves its field null. The values stay text, so a
 * caller that adds or charts them must parse each one and allow for null or a non-numeric string.
 */
package com.tordalin.model.customer_one_year_sale;

import com.google.gson.annotations.SerializedName;

/**
 * Sale values of one customer for twelve months, as text; month12 is the current month.
 */
public class DataItem {

    /**
     * Every month is a String, so 1250.50 arrives as "1250.50" and gives a number only after
     * parsing.
     */
    @SerializedName("month1")
    private String month1;
    @SerializedName("month2")
    private String month2;
    @SerializedName("month3")
    private String month3;
    @SerializedName("month4")
    private String month4;
    @SerializedName("month5")
    private String month5;
    @SerializedName("month6")
    private String month6;
    @SerializedName("month7")
    private String month7;
    @SerializedName("month8")
    private String month8;
    @SerializedName("month9")
    private String month9;
    @SerializedName("month10")
    private String month10;
    @SerializedName("month11")
    private String month11;
    @SerializedName("month12")
    private String month12;

    /**
     * The getters return the stored text unchanged, with no parsing or default.
     */
    public String getMonth1() {
        return month1;
    }

    public String getMonth2() {
        return month2;
    }

    public String getMonth3() {
        return month3;
    }

    public String getMonth4() {
        return month4;
    }

    public String getMonth5() {
        return month5;
    }

    public String getMonth6() {
        return month6;
    }

    public String getMonth7() {
        return month7;
    }

    public String getMonth8() {
        return month8;
    }

    public String getMonth9() {
        return month9;
    }

    public String getMonth10() {
        return month10;
    }

    public String getMonth11() {
        return month11;
    }

    public String getMonth12() {
        return month12;
    }
}
