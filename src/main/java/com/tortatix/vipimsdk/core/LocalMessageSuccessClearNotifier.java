/*
 * Main-thread Runnable that delivers the filtered list to the caller and then empties the
 * unfiltered list from MXSdk. Clearing does not touch what the caller got, because filtered is a
 * separate ArrayList.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.bean.MXMessage;

import java.util.List;

// 获取本地消息成功清理IM内容回调
class LocalMessageSuccessClearNotifier implements Runnable {
    final LocalMessageListCallback listCallback;
    final List<MXMessage> messages;
    final List<MXMessage> filtered;

    LocalMessageSuccessClearNotifier(LocalMessageListCallback listCallback, List<MXMessage> messages, List<MXMessage> filtered) {
        this.listCallback = listCallback;
        this.messages = messages;
        this.filtered = filtered;
    }

    @Override
    public void run() {
        // No null check needed: LocalMessageListCallback posts this only when task.callback is
        // non-null.
        listCallback.task.callback.onSuccess(filtered);
        messages.clear();
    }
}
