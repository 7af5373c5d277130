/*
 * Login preparation data parsed by Gson and passed between Android components as a Parcel. It
 * holds a public key, a captcha URL, app id and ticket, the isAICap value and the needRand flag,
 * and every field has a setter. The public no-arg constructor serves Gson and callers. The
 * protected Parcel constructor rebuilds an instance through CREATOR.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TortatixLoginData implements Parcelable {
    @Expose
    @SerializedName("publicKey")
    private String publicKey;
    @Expose
    @SerializedName("captchaUrl")
    private String captchaUrl;
    @Expose
    @SerializedName("captchaAppId")
    private String captchaAppId;
    @Expose
    @SerializedName("captchaTicket")
    private String captchaTicket;
    /**
     * A String, unlike needRand, so the value is kept as sent and not converted to a boolean.
     */
    @Expose
    @SerializedName("isAICap")
    private String aiCap;
    @Expose
    @SerializedName("needRand")
    private boolean needRand;

    public TortatixLoginData() {

    }

    public String getCaptchaAppId() {
        return captchaAppId;
    }

    public void setCaptchaAppId(String captchaAppId) {
        this.captchaAppId = captchaAppId;
    }

    public String getCaptchaTicket() {
        return captchaTicket;
    }

    public void setCaptchaTicket(String captchaTicket) {
        this.captchaTicket = captchaTicket;
    }

    public String getCaptchaUrl() {
        return captchaUrl;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getAiCap() {
        return aiCap;
    }

    public void setAiCap(String aiCap) {
        this.aiCap = aiCap;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public boolean isNeedRand() {
        return needRand;
    }

    public void setNeedRand(boolean needRand) {
        this.needRand = needRand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, because values are read
        // back by position.
        dest.writeString(this.publicKey);
        dest.writeString(this.captchaUrl);
        dest.writeString(this.captchaAppId);
        dest.writeString(this.captchaTicket);
        dest.writeString(this.aiCap);
        // The boolean is sent as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.needRand ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the six values in the same order writeToParcel wrote them. Swapping two readString
     * calls would exchange fields without any error, since the first five are all Strings.
     */
    protected TortatixLoginData(Parcel in) {
        this.publicKey = in.readString();
        this.captchaUrl = in.readString();
        this.captchaAppId = in.readString();
        this.captchaTicket = in.readString();
        this.aiCap = in.readString();
        this.needRand = in.readByte() != 0;
    }

    public static final Parcelable.Creator<TortatixLoginData> CREATOR = new Parcelable.Creator<TortatixLoginData>() {
        @Override
        public TortatixLoginData createFromParcel(Parcel source) {
            return new TortatixLoginData(source);
        }

        @Override
        public TortatixLoginData[] newArray(int size) {
            return new TortatixLoginData[size];
        }
    };
}
