/*
 * Main-thread Runnable that passes MXSdk's null or empty local message list to the caller
 * unchanged. It is posted only when that callback is non-null.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.bean.MXMessage;

import java.util.List;

// 获取本地消息成功回调
class LocalMessageSuccessNotifier implements Runnable {
    final LocalMessageListCallback listCallback;
    final List<MXMessage> messages;

    LocalMessageSuccessNotifier(LocalMessageListCallback listCallback, List<MXMessage> messages) {
        this.listCallback = listCallback;
        this.messages = messages;
    }

    @Override
    public void run() {
        listCallback.task.callback.onSuccess(messages);
    }
}
