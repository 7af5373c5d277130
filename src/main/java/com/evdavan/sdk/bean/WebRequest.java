/*
 * Describes a request parsed from JSON: a url, a map of string data, a callback name, a method and
 * a type, all read through getters. Nothing here checks method or type, so whatever strings the
 * JSON carries are passed on. data stays null when absent.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class WebRequest {
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("data")
    private Map<String, String> data;

    @Expose
    @SerializedName("callback")
    private String callback;

    @Expose
    @SerializedName("method")
    private String method;

    @Expose
    @SerializedName("type")
    private String type;

    public String getCallback() {
        return callback;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
