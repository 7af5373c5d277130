package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;

public class FacialInitInfo {
    @Expose
    @com.google.gson.annotations.SerializedName("faceId")
    public String faceId;

    @Expose
    @com.google.gson.annotations.SerializedName("wbAppId")
    public String wbAppId;

    @Expose
    @com.google.gson.annotations.SerializedName("licence")
    public String licence;

    @Expose
    @com.google.gson.annotations.SerializedName("orderNo")
    public String orderNo;

    @Expose
    @com.google.gson.annotations.SerializedName("uid")
    public String uid;

    @Expose
    @com.google.gson.annotations.SerializedName("nonce")
    public String nonce;

    @Expose
    @com.google.gson.annotations.SerializedName("sign")
    public String sign;

    @Override
    public String toString() {
        // The "TFacialInitInfo" prefix differs from the class name; text that searches logs for it
        // must match this literal.
        return "TFacialInitInfo{" +
                "faceId='" + faceId + '\'' +
                ", wbAppId='" + wbAppId + '\'' +
                ", licence='" + licence + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", uid='" + uid + '\'' +
                ", nonce='" + nonce + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
