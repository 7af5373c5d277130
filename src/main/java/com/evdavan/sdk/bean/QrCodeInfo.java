package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Both fields come from JSON or the setters; either can be null.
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
}
