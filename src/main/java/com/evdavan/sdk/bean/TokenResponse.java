package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * token stays null when the response has no such field.
 */
public class TokenResponse {
    @Expose
    @SerializedName("token")
    public String token;
}
