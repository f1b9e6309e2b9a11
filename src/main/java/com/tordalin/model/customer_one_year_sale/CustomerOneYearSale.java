package com.tordalin.model.customer_one_year_sale;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the one-year sale call: a status flag, a message and the monthly figures of the
 * customer (one DataItem).
 */
public class CustomerOneYearSale {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<DataItem> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataItem> getData() {
        return data;
    }
}
