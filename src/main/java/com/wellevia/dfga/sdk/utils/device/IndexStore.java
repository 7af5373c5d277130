/*
 * Keeps a flat map of indicator strings in a private preferences file of its own and reads it
 * back, and sumValues totals the entries that parse as integers. Writes only add or overwrite
 * keys, so a key leaves the store only through clearAll.
 */
package com.wellevia.dfga.sdk.utils.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The last uploaded emulator indicators ("getemn"); their sum is the device's "emn".
 */
public class IndexStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dfga_emn_index", Context.MODE_PRIVATE);
    }

    public static Map<String, String> getAll(Context context) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            // String.valueOf turns any non-string value in this file into text, so an int entry
            // reads as "3".
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    public static void saveAll(Context context, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    public static void clearAll(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Values that are not numbers count as 0.
     */
    public static int sumValues(Context context) {
        int sum = 0;
        for (String value : getAll(context).values()) {
            try {
                // Example: {"a":"2","b":"x","c":"-1"} sums to 1, because "x" is skipped and the
                // minus sign is parsed; the int sum wraps past Integer.MAX_VALUE.
                sum += Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // not an indicator value
            }
        }
        return sum;
    }
}
