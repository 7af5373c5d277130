/*
 * Holds the app configuration the server sends as JSON; the Expose and SerializedName annotations
 * map each field to the key named in its annotation. Switch-like values are kept as raw ints, so
 * callers decide what a nonzero value means. Nested objects (OneKeyConfig, TaptapConfig, GameKeys)
 * and the login option list stay null when their key is missing, and int fields stay 0. Only some
 * fields have setters, so the others, such as message and the log upload addresses, can only be
 * filled from JSON.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppConfig {

    @Expose
    @SerializedName("gameCustomizationLogUploadAddress")
    private String gameCustomizationLogUploadAddress;
    @Expose
    @SerializedName("generalLogUploadAddress")
    private String generalLogUploadAddress;
    @Expose
    @SerializedName("weixinPayH5Referer")
    private String weixinPayH5Referer;
    @Expose
    @SerializedName("clientLogSwitch")
    private int clientLogSwitch;
    @Expose
    @SerializedName("bbsSwitch")
    private int bbsSwitch;
    @Expose
    @SerializedName("kefuSwitch")
    private int kefuSwitch;
    @Expose
    @SerializedName("wmOauth2ClientId")
    private int wmOauth2ClientId;
    @Expose
    @SerializedName("realNameStatus")
    private int realNameStatus; // 实名状态
    @Expose
    @SerializedName("realNameTips")
    private String realNameTips; // 实名提示语
    /**
     * An int switch, not a boolean, like the other switches here; no conversion happens in this
     * class.
     */
    @Expose
    @SerializedName("imei")
    private int imei; // 采集imei开关

    @Expose
    @SerializedName("qq_app_id")
    private String qqAppId;

    @Expose
    @SerializedName("weibo_app_key")
    private String weiboAppKey;

    @Expose
    @SerializedName("weixin_app_id")
    private String weixinAppId;

    @Expose
    @SerializedName("oneKeySmsLogin")
    private OneKeyConfig oneKeySmsLogin;

    @Expose
    @SerializedName("taptap")
    private TaptapConfig taptap;

    /**
     * Option codes in the order the server lists them; null when the key is absent. The setter
     * stores the given list reference as is.
     */
    @Expose
    @SerializedName("loginOptionConfig")
    private ArrayList<Integer> loginOptionConfig;

    /**
     * Filled only from JSON, as there is no setter.
     */
    @Expose
    @SerializedName("ace")
    private GameKeys ace;

    @Expose
    @SerializedName("activityWmPassportSwitch")
    private int activityWmPassportSwitch;

    @Expose
    @SerializedName("message")
    private String message; // 下发给 CorePlatform.onMessageReceived 的消息

    public void setLoginOptionConfig(ArrayList<Integer> loginOptionConfig) {
        this.loginOptionConfig = loginOptionConfig;
    }

    public void setClientLogSwitch(int clientLogSwitch) {
        this.clientLogSwitch = clientLogSwitch;
    }

    public String getMessage() {
        return message;
    }

    public int getBbsSwitch() {
        return bbsSwitch;
    }

    public void setWeiboAppKey(String weiboAppKey) {
        this.weiboAppKey = weiboAppKey;
    }

    public void setKefuSwitch(int kefuSwitch) {
        this.kefuSwitch = kefuSwitch;
    }

    public String getGeneralLogUploadAddress() {
        return generalLogUploadAddress;
    }

    public int getImei() {
        return imei;
    }

    public OneKeyConfig getOneKeySmsLogin() {
        return oneKeySmsLogin;
    }

    public String getQqAppId() {
        return qqAppId;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public String getRealNameTips() {
        return realNameTips;
    }

    public TaptapConfig getTaptap() {
        return taptap;
    }

    public String getWeixinAppId() {
        return weixinAppId;
    }

    public String getWeixinPayH5Referer() {
        return weixinPayH5Referer;
    }

    public int getWmOauth2ClientId() {
        return wmOauth2ClientId;
    }

    public int getKefuSwitch() {
        return kefuSwitch;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this config.
     */
    public ArrayList<Integer> getLoginOptionConfig() {
        return loginOptionConfig;
    }

    public String getWeiboAppKey() {
        return weiboAppKey;
    }

    public void setBbsSwitch(int bbsSwitch) {
        this.bbsSwitch = bbsSwitch;
    }

    public void setRealNameTips(String realNameTips) {
        this.realNameTips = realNameTips;
    }

    public void setWeixinAppId(String weixinAppId) {
        this.weixinAppId = weixinAppId;
    }

    public int getClientLogSwitch() {
        return clientLogSwitch;
    }

    public String getGameCustomizationLogUploadAddress() {
        return gameCustomizationLogUploadAddress;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public int getActivityWmPassportSwitch() {
        return activityWmPassportSwitch;
    }

    public void setImei(int imei) {
        this.imei = imei;
    }

    public void setRealNameStatus(int realNameStatus) {
        this.realNameStatus = realNameStatus;
    }

    public GameKeys getAce() {
        return ace;
    }

    /**
     * Maps the object under the taptap key; its fields are package-private with no setters, so
     * they are set only by JSON mapping or by code in this package.
     */
    public static class TaptapConfig {
        @Expose
        @SerializedName("clientId")
        String clientId;
        @Expose
        @SerializedName("clientToken")
        String clientToken;

        public String getClientId() {
            return clientId;
        }

        public String getClientToken() {
            return clientToken;
        }
    }
}
