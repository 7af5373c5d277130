/*
 * Holds two user flags that Gson maps from the keys isNew and havePwd. isNew is an int and havePwd
 * a boolean, and each is read and set through plain accessors.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// 用户状态
public class UserStatus {
    @Expose
    @SerializedName("isNew")
    private int isNew;
    @Expose
    @SerializedName("havePwd")
    private boolean havePwd;

    public int getIsNew() {
        return isNew;
    }

    public boolean getHavePwd() {
        return havePwd;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setHavePwd(boolean havePwd) {
        this.havePwd = havePwd;
    }
}
