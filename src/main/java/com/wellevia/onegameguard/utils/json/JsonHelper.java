/*
 * Wraps one shared Gson instance that converts objects to and from JSON text.
 */
package com.wellevia.onegameguard.utils.json;

import com.google.gson.Gson;
import com.wellevia.onegameguard.utils.GuardLog;

/**
 * Json帮助类。所有字段都参与转换（不只@Expose字段），保存在prefs里的InitConfig靠这一点保留其内容
 */
public class JsonHelper {

    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }

    /**
     * Null, empty or unparsable text gives null.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (Exception e) {
            // Catching Exception also covers the JsonSyntaxException from malformed text; the
            // message is logged before null is returned.
            GuardLog.logError("fromJson fail: " + e.getMessage());
            return null;
        }
    }
}
