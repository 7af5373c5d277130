/*
 * Wraps a result or an error into the JSON reply for the page and sends it through a JsCallback.
 * Either call does nothing when the callback is null.
 */
package com.tortatix.activity.utils;

import com.tortatix.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答页面：成功 {"code":0,"message":"成功","result":{...}}，失败 {"code":code,"message":msg}。
 */
public class JsCallbackUtils {

    public static void callbackSuccess(JSONObject params, JsCallback callback) {
        if (callback == null) return;
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("message", "成功");
            // A null params still gives an empty result object, so the page always finds a result
            // key.
            result.put("result", params == null ? new JSONObject() : params);
        } catch (JSONException e) {
        }
        callback.apply(result.toString());
    }

    public static void callbackFail(int code, String msg, JsCallback callback) {
        if (callback == null) return;
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            // A null msg leaves message out of the JSON, because JSONObject.put with a null value
            // removes the key.
            result.put("message", msg);
        } catch (JSONException e) {
        }
        callback.apply(result.toString());
    }
}
