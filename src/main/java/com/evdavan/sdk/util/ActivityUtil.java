/*
 * Static helpers with no shared state: an activity liveness test that two aliases repeat, a
 * full-screen flag check, the window type for the SDK's float views, a clipboard copy, and a
 * reflective read of Android system properties.
 */
package com.evdavan.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Activity state, window type and small system helpers.
 */
public class ActivityUtil {

    /**
     * False for null, finishing or destroyed activities, where a dialog can no longer be shown.
     */
    public static boolean isActivityAlive(Activity activity) {
        // Both flags are needed because isFinishing stays false for an activity destroyed without
        // finish(), such as on a configuration change.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * True when the context is an activity whose window has FLAG_FULLSCREEN.
     */
    public static boolean isFullScreen(Context context) {
        // A non-activity context, such as the application, has no window of its own, so it never
        // counts as full screen.
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Window type for the float views: the application overlay from Android 8, the phone type
     * before.
     */
    @SuppressWarnings("deprecation")
    public static int getOverlayWindowType() {
        // Android 8 and later reject TYPE_PHONE for app overlays, so the type depends on the API
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    public static int getWindowType() {
        return getOverlayWindowType();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label and only the plain text, and it replaces whatever the
        // clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Reads a system property through android.os.SystemProperties; "" when it is unset or cannot
     * be read.
     */
    public static String getProperty(String key) {
        try {
            // The class is not part of the public SDK, so it is found by name. Its static get(key,
            // default) is called with null as the receiver, and the "" default covers unset keys.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            LogUtil.warnWithThrowable("ActivityUtil", "getProperty " + key, e);
        }
        return "";
    }
}
