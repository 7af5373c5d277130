/*
 * Read-only Gson model of an order id, a URL and a new-pay flag from the "orderId", "url" and
 * "isNewPay" keys; QRCodeOrder copies all three.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderUrlInfo {

    @SerializedName("orderId")
    @Expose
    private long orderId;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("isNewPay")
    @Expose
    private boolean isNewPay;

    public long getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isNewPay() {
        return isNewPay;
    }

}
