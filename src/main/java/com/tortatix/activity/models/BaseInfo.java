/*
 * Wraps one page message as a JSONObject for field lookups.
 */
package com.tortatix.activity.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面发来的一次调用：{"funcname": "...", ...}。解析失败时为空对象。
 */
public class BaseInfo {

    private JSONObject json;

    public BaseInfo(String info) {
        try {
            json = new JSONObject(info);
        } catch (JSONException | NullPointerException e) {
            json = new JSONObject();
        }
    }

    public String getFuncname() {
        // A missing funcname gives an empty string.
        return json.optString("funcname");
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
