/*
 * Thin static wrappers over one private SharedPreferences file that holds every SDK value. Writes
 * pick the typed put method from the value's runtime type, and reads must use the matching getter.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences 读写
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "dfga_preference";

    private static SharedPreferences prefs(Context context) {
        // Every call looks the file up again by name; Android keeps the loaded preferences cached,
        // so this does not reread the disk each time.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Integer or Long under its own type; any other value as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Any type not checked here, such as a Float or Double, falls through to text: put(key,
        // 1.5f) stores "1.5". A later getInt on that key throws ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value is passed to putString as null, which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates memory at once and writes to disk in the background, so an immediate read
        // sees the new value, but a process kill right after may lose it.
        editor.apply();
    }

    /**
     * Same as put; kept as a second entry point.
     */
    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    /**
     * Same as getString.
     */
    public static String get(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /**
     * "" when nothing is stored.
     */
    public static String getSavedString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * Throws ClassCastException if the key holds a value of another type, for example one stored
     * as text by put.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }
}
