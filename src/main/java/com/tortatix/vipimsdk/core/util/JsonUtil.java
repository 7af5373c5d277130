/*
 * Static wrappers around one shared Gson instance that turn every serialize or parse exception
 * into a logged error and a fallback value: an empty string for toJson, null for fromJson.
 */
package com.tortatix.vipimsdk.core.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson的简单封装，解析失败时返回null
 */
public final class JsonUtil {
    /**
     * One Gson is shared by all calls; Gson is thread-safe, so concurrent use needs no locking.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toJson(Object obj) {
        try {
            return GSON.toJson(obj);
        } catch (Exception e) {
            ErrorLogger.logException(e, "toJson error: " + e.getMessage());
            return "";
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            ErrorLogger.logException(e, "fromJson error: " + json);
            return null;
        }
    }

    /**
     * 解析泛型类型，调用方自行转换为所需类型
     */
    public static Object fromJson(String json, Type typeOfT) {
        try {
            return GSON.fromJson(json, typeOfT);
        } catch (Exception e) {
            ErrorLogger.logException(e, "fromJson error: " + json);
            return null;
        }
    }
}
