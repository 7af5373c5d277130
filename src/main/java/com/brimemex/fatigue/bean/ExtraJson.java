/*
 * Holds a sub-channel ID and a channel version for Gson under those exact JSON keys; there are
 * only setters, so Gson reads the fields directly.
 */
package com.brimemex.fatigue.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExtraJson {
    @SerializedName("subchannelId")
    @Expose
    private String subchannelId;
    @SerializedName("channelVersion")
    @Expose
    private String channelVersion;

    public void setSubchannelId(String subchannelId) {
        this.subchannelId = subchannelId;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
}
