/*
 * Looks up pay strings by resource name through ResourceUtil and names the local broadcast action
 * for WeChat pay results.
 */
package com.evdavan.pay.common;

import android.content.Context;

import com.evdavan.sdk.util.ResourceUtil;

/**
 * Pay strings looked up by name, and the local broadcast that carries the WeChat pay result.
 */
public class PayResources {

    public static String getString(Context context, String name) {
        return ResourceUtil.getString4(context, name);
    }

    /**
     * Sent by WXPayEntryActivity and received by the pay screens; the package name keeps it
     * apart from other apps using the same SDK.
     */
    public static String getResultAction(Context context) {
        // Package "com.example.game" gives "com.example.game.evdavan.pay.WX_PAY_RESULT".
        return context.getPackageName() + ".evdavan.pay.WX_PAY_RESULT";
    }
}
