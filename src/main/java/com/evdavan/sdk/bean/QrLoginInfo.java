/*
 * Describes a scanned QR code from JSON: its type, a pcAppId, the game name, an order id, and a
 * user-auth result and URL. The isType methods compare qrType with three constants, 0, 1 and 2, so
 * any other value makes all three return false. qrType defaults to 0, so an object whose JSON
 * lacks qrType reports isTypeNormal as true.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QrLoginInfo {
    /**
     * Instance fields rather than static ones, but final, so every object compares against the
     * same three values.
     */
    private final int TYPE_NORMAL = 0;          // 普通扫码
    private final int TYPE_SCAN = 1;               // 扫码支付
    private final int TYPE_AUTH = 2;              // 验证码扫描

    @Expose
    @SerializedName("qrType")
    private int qrType;
    @Expose
    @SerializedName("pcAppId")
    private String pcAppId;
    @Expose
    @SerializedName("gameName")
    private String gameName;
    @Expose
    @SerializedName("orderId")
    private long orderId;           // 订单id
    /**
     * Nested object from JSON with no setter; null when the key is missing.
     */
    @Expose
    @SerializedName("userAuthResult")
    private UserAuthResult userAuthResult;    // 用户身份认证状态
    @Expose
    @SerializedName("userAuthUrl")
    private String userAuthUrl;      // 用户身份认证跳转URL

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public void setPcAppId(String pcAppId) {
        this.pcAppId = pcAppId;
    }

    public String getPcAppId() {
        return pcAppId;
    }

    public int getQrType() {
        return qrType;
    }

    public UserAuthResult getUserAuthResult() {
        return userAuthResult;
    }

    public String getUserAuthUrl() {
        return userAuthUrl;
    }

    public boolean isTypeAuth() {
        return qrType == TYPE_AUTH;
    }

    public boolean isTypeScan() {
        return qrType == TYPE_SCAN;
    }

    public boolean isTypeNormal() {
        return qrType == TYPE_NORMAL;
    }

    public String getGameName() {
        return gameName;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
