/*
 * Runnable that WMKefuSdkImpl posts onto the ImApiClient executor. It asks MXSdk for the locally
 * stored messages of one conversation and hands the reply to a LocalMessageListCallback.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.MXSdk;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;

import java.util.List;

// 获取本地消息
class GetLocalMessagesTask implements Runnable {
    final String targetId;
    final int count;
    final MXValueCallBack<List<MXMessage>> callback;

    GetLocalMessagesTask(WMKefuSdkImpl sdk, String targetId, int count, MXValueCallBack<List<MXMessage>> callback) {
        this.targetId = targetId;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The VIP gsImId is read when the task runs. The callback reaches the caller through this
        // task's callback field.
        MXSdk.getInstance().getLocalSingleMessageList(
                targetId,
                count,
                SdkContext.getInstance().getVipService().getGsImId(),
                new LocalMessageListCallback(GetLocalMessagesTask.this)
        );
    }
}
