/*
 * Keeps per-key event counters in a private SharedPreferences file and wipes them when the day
 * changes, judged by DateUtils.isSameDay against a stored dc_date timestamp. increment rotates the
 * date first, then bumps and writes the count, and reports whether the event should pass: the
 * first 100 per day, then every hundredth.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DailyCounter {

    private static DailyCounter instance;
    private SharedPreferences prefs;

    private DailyCounter(Context context) {
        this.prefs = context.getSharedPreferences("down_converter", Context.MODE_PRIVATE);
        getEditor().apply();
    }

    private SharedPreferences.Editor getEditor() {
        return this.prefs.edit();
    }

    /**
     * Only the first caller's context is used to open the preferences; contexts passed later are
     * ignored.
     */
    public static synchronized DailyCounter getInstance(Context context) {
        if (instance == null) {
            instance = new DailyCounter(context);
        }
        return instance;
    }

    /**
     * Joins key and state with an underscore, e.g. ("login", 3) gives "login_3".
     */
    public static String buildKey(String key, int state) {
        StringBuilder newKey = new StringBuilder();
        newKey.append(key).append("_").append(state);
        return newKey.toString();
    }

    private synchronized void putCount(String key, int count) {
        getEditor().putInt(key, count).commit();
    }

    private synchronized boolean hasDcDate() {
        return this.prefs.contains("dc_date");
    }

    private synchronized void rotateDate() {
        long dateOfToday = System.currentTimeMillis();
        if (!hasDcDate()) {
            getEditor().putLong("dc_date", dateOfToday).commit();
        } else if (!DateUtils.isSameDay(getDcDate(), dateOfToday)) {
            // Clearing removes every counter and the old date, so dc_date has to be written again
            // right after.
            getEditor().clear().commit();
            getEditor().putLong("dc_date", dateOfToday).commit();
        }
    }

    private synchronized long getDcDate() {
        return this.prefs.getLong("dc_date", -1L);
    }

    public synchronized int getCount(String key) {
        return this.prefs.getInt(key, 0);
    }

    public synchronized boolean increment(String key) {
        rotateDate();
        int count = getCount(key) + 1;
        putCount(key, count);
        // Counts 1 to 100 return true, 101 to 199 false, then 200, 300 and so on true.
        return (count <= 100 || count % 100 == 0);
    }
}
