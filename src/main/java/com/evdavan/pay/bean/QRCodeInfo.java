/*
 * Gson model of a QR value and a game name from the "qrValue" and "gameName" keys; QRCodeOrder
 * copies both, and the setters let code fill it directly.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QRCodeInfo {

    @SerializedName("qrValue")
    @Expose
    private String qrValue;

    @SerializedName("gameName")
    @Expose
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
