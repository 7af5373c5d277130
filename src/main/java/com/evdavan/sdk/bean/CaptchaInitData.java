/*
 * Gson bean with a getter per field; each use fills only its own fields and leaves the rest null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Two uses share this bean: the slider-captcha init payload that SliderCaptchaCallNative sends to
 * the page as JSON, and one entry of the legacy area code list (areaCodeListUrl), where lists
 * compare entries by areaCode and dial with code. Gson leaves out the fields a use does not set.
 */
public class CaptchaInitData {

    @Expose
    @SerializedName("captchaAppId")
    private String captchaAppId;

    @Expose
    @SerializedName("captchaTicket")
    private String captchaTicket;

    @Expose
    @SerializedName("areaCode")
    private String areaCode; // 地区标识

    @Expose
    @SerializedName("code")
    private String code; // 电话区号

    @Expose
    @SerializedName("name")
    private String name; // 地区名称

    /**
     * Used by Gson when parsing an area code entry; all fields start null.
     */
    public CaptchaInitData() {
    }

    /**
     * Builds the captcha payload with only the two captcha fields set; areaCode, code and name
     * stay null.
     */
    public CaptchaInitData(String captchaAppId, String captchaTicket) {
        this.captchaAppId = captchaAppId;
        this.captchaTicket = captchaTicket;
    }

    public String getCaptchaAppId() {
        return captchaAppId;
    }

    public String getCaptchaTicket() {
        return captchaTicket;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
