/*
 * Gson bean for one area code entry; all three fields are strings and read as null when the server
 * omits them.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the area code list (AREA_CODE_LIST_URL), cached in AppPreferences;
 * lists compare entries by countryId and dial with code.
 */
public class CountryCode {

    @Expose
    @SerializedName("countryId")
    private String countryId; // 地区id

    @Expose
    @SerializedName("country")
    private String country; // 地区名称

    @Expose
    @SerializedName("code")
    private String code; // 电话区号

    public String getCountryId() {
        return countryId;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }
}
