/*
 * Singleton over a private SharedPreferences file that holds one int, the pay type used last; the
 * value is stored and returned without being checked.
 */
package com.evdavan.pay.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers the pay type chosen last, so the order screen can preselect it.
 */
public class PayTypeStore {

    private static final String PREFS_NAME = "pay_type";
    private static final String KEY_LAST_PAY_TYPE = "last_pay_type";

    private static final PayTypeStore INSTANCE = new PayTypeStore();

    private PayTypeStore() {
    }

    public static PayTypeStore getInstance() {
        return INSTANCE;
    }

    public void saveLastPayType(Context context, int payType) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value in memory.
        getPreferences(context).edit().putInt(KEY_LAST_PAY_TYPE, payType).apply();
    }

    /**
     * -1 when no pay type has been saved.
     */
    public int getLastPayType(Context context) {
        return getPreferences(context).getInt(KEY_LAST_PAY_TYPE, -1);
    }

    private SharedPreferences getPreferences(Context context) {
        // The application context yields the same preferences file whatever context the caller
        // passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
