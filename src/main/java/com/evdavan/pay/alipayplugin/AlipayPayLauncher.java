/*
 * Runs an Alipay payment on a new background thread and posts the SDK's result string back through
 * the caller's Handler, so the caller gets the outcome without blocking its own thread.
 */
package com.evdavan.pay.alipayplugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AlipayPayLauncher {

    static String TAG = "MobileSecurePayer";

    /**
     * The caller picks what, so its handler can tell this result apart from other messages.
     */
    public void payAsync(final String payInfo, final Handler handler, final int what, final Activity activity) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // This call blocks until the payment flow returns, which is why it runs off the
                // calling thread.
                String result = payTask.pay(payInfo, true);
                Message message = new Message();
                message.what = what;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
