/*
 * Gson bean of the linked passport account; either field is null when the server leaves it out,
 * hence the fallback the callers use.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The passport account linked to the current user; callers show wmAccount and fall back to wmUid.
 */
public class ActivityWmPassport {

    @Expose
    @SerializedName("wmUid")
    private String wmUid;

    @Expose
    @SerializedName("wmAccount")
    private String wmAccount;

    public String getWmUid() {
        return wmUid;
    }

    public String getWmAccount() {
        return wmAccount;
    }
}
