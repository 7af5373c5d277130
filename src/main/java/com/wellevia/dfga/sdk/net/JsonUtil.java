/*
 * Shares one Gson instance to turn objects into JSON and to parse JSON back, either into a plain
 * class or, through a TypeToken, into a generic type such as StandardBaseResult with a given data
 * type.
 */
package com.wellevia.dfga.sdk.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellevia.dfga.sdk.utils.Logger;

/**
 * Gson wrapper; a parse failure gives null instead of an exception.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Any exception, malformed JSON included, is logged and becomes null, so callers must
            // check for null.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            Logger.e("---JsonUtil---fromJson error: " + e.toString());
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            Logger.e("---JsonUtil---fromJson error: " + e.toString());
            return null;
        }
    }
}
