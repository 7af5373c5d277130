/*
 * Wraps Gson so that failures are logged and swallowed instead of thrown: toJson then yields an
 * empty string and fromJson yields null.
 */
package com.tortatix.show.sdk.utils;

import android.util.Log;

import com.google.gson.Gson;

public class JsonUtil {
    public static String toJson(Object obj){
        String json = "";
        try {
            Gson gson = new Gson();
            json = gson.toJson(obj);
        }catch (Exception e){
            Log.e("JsonUtil", "toJson: ",  e);
        }
        return json;
    }

    /**
     * A fresh Gson is built on every call, and callers must null-check the result.
     */
    public static <T> T fromJson(String json, Class<T> classOfT){
        T result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, classOfT);
        }catch (Exception e){
            Log.e("JsonUtil", "fromJson: ",  e);
        }
        return result;
    }
}
