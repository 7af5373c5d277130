/*
 * Plain Gson bean with a getter and setter for each field, so a ForumUser can be built or changed
 * without JSON. Missing fields read as 0, null or false, so a userId of 0 means the server sent
 * none.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A forum user as the server sends it: id, nickname, avatar and two flags, all of which Friend
 * carries through its parcel.
 */
public class ForumUser {
    /**
     * uid is a long, so ids beyond the int range survive parsing.
     */
    @Expose
    @SerializedName("uid")
    private long userId;
    @Expose
    @SerializedName("nickname")
    private String nick;
    @Expose
    @SerializedName("headImg")
    private String avatar;
    @Expose
    @SerializedName("firstFlag")
    private boolean firstFlag;
    @Expose
    @SerializedName("secondFlag")
    private boolean secondFlag;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }
}
