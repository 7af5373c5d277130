/*
 * Gson bean with a single field; the setter lets the decrypted code overwrite the received value,
 * so code reading it later sees the decrypted form.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Authorization code of the security lock; LiteCommon decrypts it in place before handing it to
 * the game.
 */
public class SecurityAuthCodeInfo {

    @Expose
    @SerializedName("authorizationCode")
    private String authorizationCode;

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
