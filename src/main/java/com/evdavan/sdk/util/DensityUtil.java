/*
 * Four names for the same dp-to-pixel conversion and one for the status bar height. Each forwards
 * directly to DisplayUtil, so every name gives the same result and callers keep whichever name
 * they already use.
 */
package com.evdavan.sdk.util;

import android.content.Context;

/**
 * The names callers use for DisplayUtil's dp conversion and status bar height.
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dipToPx(Context context, int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return DisplayUtil.dpToPx(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        return DisplayUtil.getStatusBarHeight(context);
    }
}
