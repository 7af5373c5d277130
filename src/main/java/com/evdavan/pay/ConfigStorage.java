/*
 * Persists the single PayConfig as one JSON string under a fixed key in private SharedPreferences,
 * using Gson. A null argument makes save do nothing and load return null, and load also returns
 * null when the stored value is missing or empty.
 */
package com.evdavan.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConfigStorage {

    private static final String PREFS_NAME = "config";
    private static final String KEY_CONFIG = "config";

    public static void saveConfig(Context context, PayConfig config) {
        if (context == null || config == null) {
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = new Gson().toJson(config);
        // commit writes synchronously, so a loadConfig that follows sees the new value.
        sp.edit().putString(KEY_CONFIG, json).commit();
    }

    public static PayConfig loadConfig(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(KEY_CONFIG, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Fields absent from the stored JSON keep their Java defaults after parsing.
        Type type = new TypeToken<PayConfig>() {
        }.getType();
        return (PayConfig) new Gson().fromJson(json, type);
    }
}
