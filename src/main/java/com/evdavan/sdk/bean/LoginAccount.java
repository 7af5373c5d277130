/*
 * Account data of a signed-in user, filled by Gson from the userId, userName, nickName and
 * authCode keys and changeable afterwards through its setters.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginAccount {
    @Expose
    @SerializedName("userId")
    long userId;
    @Expose
    @SerializedName("userName")
    String userName;
    @Expose
    @SerializedName("nickName")
    String nickName;
    @Expose
    @SerializedName("authCode")
    String authCode;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
