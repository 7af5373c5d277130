/*
 * Holds seven string values that Gson binds to JSON keys of the same names, plus a minimum and a
 * maximum length that carry no @Expose. All seven string fields are public, and toString prints
 * every one of them. The two limits start at 0. initDefaults puts them back to 0, and
 * applyDefaults fills in any limit still unset, so call applyDefaults before reading the getters.
 */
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

    // The forum reply form uses it for its length limits, counted in GBK bytes; they are not in
    // the JSON.
    private static final int DEFAULT_MIN_LENGTH = 10;
    private static final int DEFAULT_MAX_LENGTH = 10000;

    private int minLength;
    private int maxLength;

    /**
     * Clears both limits.
     */
    public void initDefaults() {
        // Until applyDefaults runs, both getters return 0.
        minLength = 0;
        maxLength = 0;
    }

    /**
     * Gives each limit that is not set its default.
     */
    public void applyDefaults() {
        // A negative limit also counts as unset. For example, minLength -5 becomes 10 and
        // maxLength 0 becomes 10000, while a set value such as 500 is kept.
        if (minLength <= 0) {
            minLength = DEFAULT_MIN_LENGTH;
        }
        if (maxLength <= 0) {
            maxLength = DEFAULT_MAX_LENGTH;
        }
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
