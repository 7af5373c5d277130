/*
 * Stores the adid in a preferences file of its own, apart from the device identifiers.
 */
package com.wellevia.framework.base.utils;

import android.content.Context;

/**
 * 基础框架的本地缓存
 */
public class CacheUtils {

    static final String PREFERENCE_NAME = "wellevia_base_framework";

    public static void setAdid(Context context, String adid) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString("adid", adid).apply();
    }

    public static String getAdid(Context context) {
        // Gives "" when no adid has ever been set.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString("adid", "");
    }
}
