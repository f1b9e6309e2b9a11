package com.tordalin.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of userLogin; status 1 means the user is accepted and userData/companyDetails are filled,
 * otherwise msg says why not.
 */
public class LoginResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("userData")
    private List<UserDatum> userData;
    @SerializedName("companyDetails")
    private List<CompanyDetail> companyDetails;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserDatum> getUserData() {
        return userData;
    }

    public List<CompanyDetail> getCompanyDetails() {
        return companyDetails;
    }
}
