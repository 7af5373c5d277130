/*
 * Receives MXSdk's local message list, normalizes each message and keeps only the types enabled in
 * SdkContext. It then posts the outcome to the main thread through one of three notifier
 * Runnables, each of which finds the caller's callback through this object's task.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;

import com.tortatix.vipimsdk.core.beat.BeatMessageSender;

import java.util.ArrayList;
import java.util.List;

// 获取本地消息回调
class LocalMessageListCallback implements MXValueCallBack<List<MXMessage>> {
    final GetLocalMessagesTask task;

    LocalMessageListCallback(GetLocalMessagesTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(final List<MXMessage> messages) {
        // With no caller callback, a successful result is dropped and nothing is posted.
        if (task.callback != null) {
            // 过滤当前Sdk支持的类型
            if (messages != null && messages.size() > 0) {
                final List<MXMessage> filtered = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    MXMessage message = messages.get(i);

                    // Runs first so the type check sees whatever normalizeMsgType leaves in the
                    // message.
                    BeatMessageSender.normalizeMsgType(message);

                    if (SdkContext.getInstance().containsMsgType(message.getMsgType())) {
                        filtered.add(message);
                    }
                }

                // The notifier gets both lists, delivers filtered, then clears the original; e.g.
                // 5 messages with 3 of enabled types give the caller 3 and leave the source list
                // empty.
                ImApiClient.getInstance().runOnMainThread(new LocalMessageSuccessClearNotifier(this, messages, filtered));
            } else {
                // A null or empty list is passed through unfiltered, so the caller may receive
                // null.
                ImApiClient.getInstance().runOnMainThread(new LocalMessageSuccessNotifier(this, messages));
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        ImApiClient.getInstance().runOnMainThread(new LocalMessageErrorNotifier(this, code, msg));
    }
}
