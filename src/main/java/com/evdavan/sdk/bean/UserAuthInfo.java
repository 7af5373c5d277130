/*
 * Holds plain mutable fields with getters and setters and no checks. Every value is set from
 * outside and read back unchanged, with no derived state. A field that is never set keeps Java's
 * default: 0 for the numbers and null for the strings and the UserAuthResult.
 */
package com.evdavan.sdk.bean;

/**
 * What the game learns from a scanned QR code: copied from QrLoginInfo by GameCommonImpl and
 * passed to OnQrCodeValidateListener.
 */
public class UserAuthInfo {

    /**
     * The QR type is kept as a raw int. Nothing here checks it against a set of allowed values.
     */
    private int qrType; // 二维码类型
    private String gameName;
    private String pcAppId;
    private long orderId; // 订单id
    private String userAuthUrl; // 用户身份认证跳转URL
    private UserAuthResult userAuthResult; // 用户身份认证状态

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPcAppId() {
        return pcAppId;
    }

    public void setPcAppId(String pcAppId) {
        this.pcAppId = pcAppId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getUserAuthUrl() {
        return userAuthUrl;
    }

    public void setUserAuthUrl(String userAuthUrl) {
        this.userAuthUrl = userAuthUrl;
    }

    public UserAuthResult getUserAuthResult() {
        return userAuthResult;
    }

    public void setUserAuthResult(UserAuthResult userAuthResult) {
        this.userAuthResult = userAuthResult;
    }
}
