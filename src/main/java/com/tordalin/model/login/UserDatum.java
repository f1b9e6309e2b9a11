package com.tordalin.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * One user entry of the login answer: companyId is the comma list of the user's company codes
 * (stored as COMPANY_DB), externalMc the external merchandise categories (stored as external_mc).
 */
public class UserDatum {

    @SerializedName("companyId")
    private String companyId;
    @SerializedName("externalMc")
    private String externalMc;

    public String getCompanyId() {
        return companyId;
    }

    public String getExternalMc() {
        return externalMc;
    }
}
