/*
 * Read-only Gson bean: its fields are set only by Gson or by deserialization, and it has getters
 * but no setters.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A game the user has played, from Account.userGames and Friend.gameRecordList; it travels inside
 * the Serializable Account, in Friend's parcel and as an intent extra, so it is Serializable.
 */
public class Game implements Serializable {

    /**
     * Fixed, so instances serialized earlier still read back after compatible changes such as an
     * added field; changing a field's type breaks that.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("status")
    private String status; // 游戏状态描述

    @Expose
    @SerializedName("lastStartTime")
    private long lastStartTime; // 最后启动时间

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }
}
