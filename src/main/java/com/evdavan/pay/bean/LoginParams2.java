/*
 * Login request fields mapped by Gson to JSON keys; the Java field loginType goes out under the
 * key "type".
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginParams2{
    /**
     * Login type constants; setLoginType takes any int, so nothing limits the field to these two
     * values.
     */
    public static final int TYPE_GUEST = 0;
    public static final int TYPE_ACCOUNT = 1;

    //gson
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("type")
    @Expose
    private int loginType;
    @SerializedName("platform")
    @Expose
    private int platform;
    @SerializedName("clientAppId")
    @Expose
    private int clientAppId;
    /**
     * userId starts at -1, so an object whose setUserId was never called sends -1 rather than 0,
     * and Gson, which builds through the no-arg constructor, also leaves -1 when the JSON has no
     * "userId" key.
     */
    @SerializedName("userId")
    @Expose
    private long userId = -1;

    public LoginParams2() {
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getToken() {
        return token;
    }

    public int getLoginType() {
        return loginType;
    }

    public long getUserId() {
        return userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getPlatform() {
        return platform;
    }

    public int getClientAppId() {
        return clientAppId;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setClientAppId(int clientAppId) {
        this.clientAppId = clientAppId;
    }
}
