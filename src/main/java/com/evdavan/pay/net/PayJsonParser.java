/*
 * Turns payment-server text into objects: separator-split "key=value" text becomes a JSONObject, a
 * semicolon-split plugin result becomes an AlipayPluginResult, and JSON is mapped by Gson onto a
 * type token.
 */
package com.evdavan.pay.net;

import android.text.TextUtils;

import com.evdavan.pay.bean.AlipayPluginResult;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于解析json串
 */
public class PayJsonParser {

    /**
     * The split argument is a regex, and each piece is cut at its first '=', so "a=b=c" gives key
     * a and value "b=c". A piece with no '=' throws, and the catch returns only the pairs added
     * before it.
     */
    public static JSONObject splitToJson(String string, String split) {
        JSONObject object = new JSONObject();
        try {
            String[] result = string.split(split);
            for (int i = 0; i < result.length; i ++) {
                String key = result[i].split("=")[0];
                object.put(key, result[i].substring(key.length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A missing resultStatus, memo or result key makes getString throw and the method return null.
     * Each non-empty value loses its first and last character, so "{42}" becomes code 42.
     */
    public static AlipayPluginResult parseAlipayResult(String json) {

        JSONObject object = null;
        AlipayPluginResult result = new AlipayPluginResult();
        try {
            object = splitToJson(json, ";");
            String resultStatus = object.getString("resultStatus");
            if (!TextUtils.isEmpty(resultStatus)) {
                result.setCode(Integer.valueOf(resultStatus.substring(1,
                        resultStatus.length() - 1)));
            }

            String memo = object.getString("memo");
            if (!TextUtils.isEmpty(memo)) {
                result.setMsg(memo.substring(1, memo.length() - 1));
            }

            String str = object.getString("result");
            if (!TextUtils.isEmpty(str)) {
                result.setResult(str.substring(1, str.length() - 1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public static <T> T parseJson(String json, final TypeToken<T> typeToken) throws JSONException {
        GsonBuilder builder = new GsonBuilder();
        return builder.excludeFieldsWithoutExposeAnnotation().create().fromJson(json, typeToken.getType());
    }
}
