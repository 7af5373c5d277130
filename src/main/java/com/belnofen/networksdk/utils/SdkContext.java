/*
 * Process-wide holder for the application context. getContext returns null until init runs, and
 * init throws NullPointerException for a null context.
 */
package com.belnofen.networksdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * 保存网络库使用的Application上下文
 */
public class SdkContext {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context context) {
        SdkContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
