/*
 * Shows a short toast by passing context and message to ToastUtils.showToast, which moves the work
 * to the main thread.
 */
package com.evdavan.sdk.util;

import android.content.Context;

/**
 * The name the verify code page uses for ToastUtils.showToast.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        ToastUtils.showToast(context, message);
    }
}
