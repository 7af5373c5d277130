/*
 * Gson fills the two status ints, and nothing else sets them. A field missing from the JSON stays
 * 0, the int default.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Identity verification state of the user, returned by confirmQrAuth and carried in QrLoginInfo;
 * handed to the game as it is.
 */
public class UserAuthResult {

    @Expose
    @SerializedName("mobile")
    private int mobile; // 手机号验证状态

    @Expose
    @SerializedName("identity")
    private int identity; // 实名认证状态

    public int getMobile() {
        return mobile;
    }

    public int getIdentity() {
        return identity;
    }
}
