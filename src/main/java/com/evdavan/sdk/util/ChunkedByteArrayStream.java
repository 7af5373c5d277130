/*
 * Forwards unchanged to DialogUtils.showLoadingDialog, so the returned dialog is already showing
 * and ignores back presses and outside touches.
 */
package com.evdavan.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The loading dialog under the name the channel and legacy request code use.
 */
public class ChunkedByteArrayStream {

    public static Dialog showLoadingDialog(Context context, String message, View.OnClickListener stopListener) {
        return DialogUtils.showLoadingDialog(context, message, stopListener);
    }
}
