package com.evdavan.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evdavan.sdk.bean.Account;

public class WelcomeToast {

    String message;
    int offsetY;
    int durationMs;

    /**
     * The constructor is package-private, so instances can only be created within this package.
     */
    WelcomeToast() {}

    public static void show(Context context, String message) {
        ToastUtils.showShortToast(context, message);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.showShortToast(context, message);
    }

    /**
     * Posts the welcome toast (platform icon and nick, layout lib_welcome_toast) to the main
     * thread. The security flag does not change the toast.
     */
    public static void showWelcome(Context context, Account account, boolean security) {
        new Handler(Looper.getMainLooper()).post(new WelcomeToast$1(context, account));
    }
}
