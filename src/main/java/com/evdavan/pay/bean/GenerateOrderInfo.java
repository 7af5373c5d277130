package com.evdavan.pay.bean;

import com.brimemex.google.gson.annotations.Expose;
import com.brimemex.google.gson.annotations.SerializedName;

/**
 * Order result that also carries the server-returned url field.
 */
public class GenerateOrderInfo extends OrderResult {

    @SerializedName("url")
    @Expose
    public String url;

}
