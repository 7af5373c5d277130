/*
 * Reads type and data from a page custom call; they are used only by toString.
 */
package com.tortatix.activity.models;

import org.json.JSONObject;

/**
 * 页面 "custom" 调用：{"funcname":"custom","type":"...","data":...}。
 */
public class CustomInfo {

    private String type;
    private String data;

    public CustomInfo(BaseInfo info) {
        JSONObject json = info.getJson();
        type = json.optString("type");
        // optString turns a nested data object or array into its JSON text, and a missing field
        // into an empty string.
        data = json.optString("data");
    }

    @Override
    public String toString() {
        return "CustomInfo{type='" + type + "', data='" + data + "'}";
    }
}
