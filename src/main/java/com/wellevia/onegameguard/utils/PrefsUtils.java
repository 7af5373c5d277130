/*
 * Wraps the app's SharedPreferences file named by prefsName, offering typed reads and writes plus
 * storing an InitConfig as JSON. Writers do nothing when the context is null and save with commit,
 * which writes synchronously. For a null context, readers return the default, except getString2,
 * which returns null. getInitConfig and saveInitConfig are synchronized on the class and
 * round-trip JSON under the key preference_init_config.
 */
package com.wellevia.onegameguard.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.wellevia.onegameguard.InitConfig;
import com.wellevia.onegameguard.utils.json.JsonHelper;

public class PrefsUtils {
    /**
     * Description:<br/>
     * sharedPreferences的名字
     */
    private static String prefsName = "one_game_guard";

    public static synchronized InitConfig getInitConfig(Context ctx) {
        String s = getString2(ctx, "preference_init_config", "");
        InitConfig config = JsonHelper.fromJson(s, InitConfig.class);
        // Whenever fromJson yields null, a fresh default InitConfig from the builder is returned
        // instead, so this method never returns null.
        return config == null ? new InitConfig.Builder().build() : config;
    }

    /**
     * Description:<br/>
     * 保存初始化配置
     */
    public static synchronized void saveInitConfig(Context ctx, InitConfig config) {
        if (ctx != null) {
            // Stored as JSON text under preference_init_config, replacing any earlier config.
            String s = JsonHelper.toJson(config);
            putString(ctx, "preference_init_config", s);
        }
    }

    /**
     * Description:<br/>
     * 移除指定key的preference
     */
    public static void removePref(Context ctx, String key) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx);
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * Description:<br/>
     * 设置Boolean型的preference
     */
    public static void putBoolean(Context ctx, String key, Boolean value) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx);
            // The boxed value is unboxed here, so a null value throws NullPointerException even
            // with a valid context; putInt and putLong behave the same way.
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Description:<br/>
     * 设置int型的preference
     */
    public static void putInt(Context ctx, String key, Integer value) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx);
            editor.putInt(key, value);
            editor.commit();
        }
    }

    /**
     * Description:<br/>
     * 设置long型的preference
     */
    public static void putLong(Context ctx, String key, Long value) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx);
            editor.putLong(key, value);
            editor.commit();
        }
    }

    /**
     * Description:<br/>
     * 设置String型的preference
     */
    public static void putString(Context ctx, String key, String value) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx);
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Description:<br/>
     * 获取当前Preference的Editor
     */
    private static SharedPreferences.Editor getEditor(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        return prefs.edit();
    }

    /**
     * Description:<br/>
     * 获取int型的Preference
     */
    public static synchronized Integer getInt(Context ctx, String key,
                                               Integer defaultValue) {
        if (ctx != null) {
            SharedPreferences prefs = getPrefs(ctx);
            // The boxed default is unboxed before the lookup, so a null default throws even when
            // the key exists. A key stored as another type makes getInt throw ClassCastException.
            return prefs.getInt(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Description:<br/>
     * 获取long型的Preference
     */
    public static Long getLong(Context ctx, String key, Long defaultValue) {
        if (ctx != null) {
            SharedPreferences prefs = getPrefs(ctx);
            return prefs.getLong(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Description:<br/>
     * 获取String型的Preference
     */
    public static String getString2(Context ctx, String key, String defaultValue) {
        if (ctx == null) {
            // Returns null rather than defaultValue when the context is missing, unlike getInt and
            // getLong.
            return null;
        } else {
            SharedPreferences prefs = getPrefs(ctx);
            return prefs.getString(key, defaultValue);
        }
    }

    /**
     * Description:<br/>
     * 判断指定key的Preference是否存在
     */
    public static boolean hasPref(Context ctx, String key) {
        if (ctx == null) {
            return false;
        } else {
            SharedPreferences prefs = getPrefs(ctx);
            return prefs.contains(key);
        }
    }

    /**
     * Description:<br/>
     * 根据sharedPreferences名字取得对应的sharedPreferences对象<br/>
     * if sharedPreferencesName is empty ,we will return default sharedPreferences
     */
    private static SharedPreferences getPrefs(Context ctx) {
        // prefsName is non-empty as initialised, so the private file "one_game_guard" is used. The
        // default preferences are used only if prefsName is "".
        if (prefsName.isEmpty()) {
            return PreferenceManager.getDefaultSharedPreferences(ctx);
        } else {
            return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }


}
