/*
 * Three names for one action: each method passes the activity to StatusBarUtil.setTransparent, and
 * they behave the same.
 */
package com.evdavan.sdk.util.statusbar;

import android.app.Activity;

/**
 * The names the login and web pages use for StatusBarUtil.setTransparent.
 */
public class StatusBarHelper {

    public static void setup(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    public static void makeTransparent(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }

    public static void setStatusBarTransparent(Activity activity) {
        StatusBarUtil.setTransparent(activity);
    }
}
