/*
 * Gson bean of the lock switch and the authorization code; only the code has a setter, which puts
 * back its decrypted value.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Security lock state of the account; the authorization code is decrypted in place by LiteCommon.
 */
public class SecurityLockInfo {

    /**
     * Reads as 0 when the server omits it.
     */
    @Expose
    @SerializedName("lockSwitch")
    private int lockSwitch; // 安全锁开关

    @Expose
    @SerializedName("authorizationCode")
    private String authorizationCode;

    public int getLockSwitch() {
        return lockSwitch;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        this.authorizationCode = authorizationCode;
    }
}
