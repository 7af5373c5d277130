/*
 * Gson fills otpKey from the JSON field of the same name, and with no setter the value stays as
 * parsed.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server answer carrying the encrypted TOTP key of the user; LiteCommon saves it and builds
 * the time-based codes from it.
 */
public class StandardTimeInfo {

    @Expose
    @SerializedName("otpKey")
    private String otpKey;

    public String getOtpKey() {
        return otpKey;
    }
}
