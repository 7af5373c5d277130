/*
 * Shows toasts from any thread: the public methods only pick a duration, and the private show
 * posts the toast to the main thread.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Plain text toasts. A Toast needs a Looper thread, so each one is posted to the main thread and
 * built from the application context there.
 */
public class ToastUtils {

    /**
     * Bound to the main looper once at class load, so posts from any thread run there in posting
     * order.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void showLongToast(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void showShortToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, final CharSequence message, final int duration) {
        // Taken on the caller's thread before posting, so context must be non-null, and the posted
        // task holds only the application context, not an activity.
        final Context appContext = context.getApplicationContext();
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, duration).show();
            }
        });
    }
}
