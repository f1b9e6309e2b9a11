/*
 * Carries the login request out as JSON and is never read back, so it has setters only. Gson
 * writes each private field under the key in its @SerializedName. Renaming a Java field leaves the
 * wire format unchanged; changing an annotation changes it.
 */
package com.tordalin.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of POST westernsale/adminpanel/adminApi/userLogin (first login and the daily
 * re-login).
 */
public class LoginRequest {

    /**
     * Each field stays null until its setter runs, and Gson by default leaves null fields out of
     * the JSON it writes. An unset value therefore goes out as a missing key, not as null.
     */
    @SerializedName("userName")
    private String userName;
    @SerializedName("password")
    private String password;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("fcmId")
    private String fcmId;
    @SerializedName("systemId")
    private String systemId;
    @SerializedName("updateDate")
    private String updateDate;
    @SerializedName("version")
    private String version;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFcmId(String fcmId) {
        this.fcmId = fcmId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
