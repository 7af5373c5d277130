/*
 * Gson bean holding one int flag per ad channel; a channel missing from the response reads as 0,
 * so it is not reported.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Which ad channels the server confirms for a paid order; 1 means the channel's conversion is
 * reported.
 */
public class AdCallbackConfirmResult {

    @Expose
    @SerializedName("juliang")
    private int juliang; // 巨量

    @Expose
    @SerializedName("tengxun")
    private int tengxun; // 腾讯

    public int getJuliang() {
        return juliang;
    }

    public int getTengxun() {
        return tengxun;
    }
}
