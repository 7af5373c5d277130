/*
 * Reads a url's query parameters into a map and reads a fixed set of keys from it as numbers or
 * switches. Every getter accepts a null map and missing or malformed values, and falls back to 0
 * or false.
 */
package com.tortatix.activity.params;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面参数（来自 url 的查询参数）。开关取 "1" 或 "true"。
 */
public class ParamsUtils {

    public static Map<String, String> fromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        // A null or empty url gives an empty, mutable map rather than null.
        if (TextUtils.isEmpty(url)) return params;
        try {
            Uri uri = Uri.parse(url);
            // Opaque URIs such as mailto: have no readable query, so they also give an empty map.
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    // For a repeated name, getQueryParameter returns only the first value, so each
                    // key maps to a single string.
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
        }
        return params;
    }

    public static int getOffScreenLoad(Map<String, String> params) {
        // Narrowed from the long result; a missing or non-numeric value gives 0.
        return (int) getLong(params, "offScreenLoad");
    }

    public static long getOffScreenTimeout(Map<String, String> params) {
        return getLong(params, "offScreenTimeout");
    }

    public static boolean isCutOutAdapt(Map<String, String> params) {
        return getBoolean(params, "cutOutAdapt");
    }

    public static boolean isClosingNotice(Map<String, String> params) {
        return getBoolean(params, "closingNotice");
    }

    public static boolean isPanelEnabled(Map<String, String> params) {
        return getBoolean(params, "panelEnabled");
    }

    public static boolean isFullScreen(Map<String, String> params) {
        return getBoolean(params, "fullScreen");
    }

    public static boolean isShowCloseIcon(Map<String, String> params) {
        return getBoolean(params, "showCloseIcon");
    }

    private static long getLong(Map<String, String> params, String key) {
        if (params == null || TextUtils.isEmpty(params.get(key))) return 0;
        try {
            // Surrounding spaces are trimmed, so " 30 " parses as 30, while "1.5" or "abc" gives
            // 0.
            return Long.parseLong(params.get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean getBoolean(Map<String, String> params, String key) {
        if (params == null) return false;
        String value = params.get(key);
        // Only "1", or "true" in any letter case, counts as on; "yes", "0" or a missing key all
        // give false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
