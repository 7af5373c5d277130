/*
 * Config found under AppConfig's oneKeySmsLogin key: several app ids, an appKey and a probability,
 * all strings from JSON with getters only. probability stays a string, so a caller that needs a
 * number must parse it. loginState has no JSON mapping and is changed only through its setter.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OneKeyConfig {
    @Expose
    @SerializedName("ymOneKeyAppId")
    private String ymOneKeyAppId;
    @Expose
    @SerializedName("oneKeyAppId")
    private String oneKeyAppId;
    @Expose
    @SerializedName("appKey")
    private String appKey;
    @Expose
    @SerializedName("probability")
    private String probability;
    @Expose
    @SerializedName("chuanglanOneKeyAppId")
    private String chuanglanOneKeyAppId;

    public String getAppKey() {
        return appKey;
    }

    public String getChuanglanOneKeyAppId() {
        return chuanglanOneKeyAppId;
    }

    public String getOneKeyAppId() {
        return oneKeyAppId;
    }

    public String getProbability() {
        return probability;
    }

    public String getYmOneKeyAppId() {
        return ymOneKeyAppId;
    }

    /**
     * LoginManager.autoLogin hands its result back in this bean: 0 go to the login screen, 1
     * logged in, 4 real-name information needed. Not part of the JSON.
     */
    private int loginState;

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }
}
