/*
 * Runnable that the list callback posts to the main thread when MXSdk reports a failure. It
 * forwards the code and message to the caller's callback, which it reaches through
 * listCallback.task.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;

import java.util.List;

// 获取本地消息错误回调
class LocalMessageErrorNotifier implements Runnable {
    final LocalMessageListCallback listCallback;
    final int code;
    final String msg;

    LocalMessageErrorNotifier(LocalMessageListCallback listCallback, int code, String msg) {
        this.listCallback = listCallback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void run() {
        MXValueCallBack<List<MXMessage>> callback = listCallback.task.callback;
        // The error path is posted even when the caller passed no callback, so this check is what
        // skips the call.
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
