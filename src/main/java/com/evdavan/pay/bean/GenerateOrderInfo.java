/*
 * Order result that also carries a URL, which Gson fills from the "url" key.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenerateOrderInfo extends OrderResult {

    @SerializedName("url")
    @Expose
    public String url;

}
