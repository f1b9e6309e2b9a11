package com.tordalin.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * One company of the login answer. The list is stored as JSON text under COMPANY_LIST_DETAILS and
 * read back by MyApp with Gson, so the keys below are used both ways.
 */
public class CompanyDetail {

    @SerializedName("companyId")
    private String companyId;
    @SerializedName("companyName")
    private String companyName;
    @SerializedName("imageProductBaseUrl")
    private String imageProductBaseUrl;
    @SerializedName("location")
    private String location;
    // "1" when the company's currency has three decimals
    @SerializedName("threeDigit")
    private String threeDigit;
    // merchandiser folder of the company's article file
    @SerializedName("parentCompany")
    private String parentCompany;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getImageProductBaseUrl() {
        return imageProductBaseUrl;
    }

    public String getLocation() {
        return location;
    }

    public String getThreeDigit() {
        return threeDigit;
    }

    public String getParentCompany() {
        return parentCompany;
    }
}
