package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both fields come from JSON or the setters; either can be null.
 * The float-window tips (TipsQueueManager) use it as one tip: type, business value, priority and
 * expiry.
 */
public class QrCodeInfo {

    @Expose
    @SerializedName("qrValue")
    private String qrValue;
    @Expose
    @SerializedName("gameName")
    private String gameName;

    public String getGameName() {
        return gameName;
    }

    public String getQrValue() {
        return qrValue;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setQrValue(String qrValue) {
        this.qrValue = qrValue;
    }

    // 以下为浮标提示(tips)的字段
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("bizValue")
    private long bizValue;

    @Expose
    @SerializedName("priority")
    private int priority; // 小的先显示

    @Expose
    @SerializedName("expireTime")
    private long expireTime; // 毫秒, 0 不过期

    public int getType() {
        return type;
    }

    public long getBizValue() {
        return bizValue;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }
}
