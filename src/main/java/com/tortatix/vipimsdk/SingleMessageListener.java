/*
 * Callback that receives each new single-chat message.
 */
package com.tortatix.vipimsdk;

import com.sdk.mxsdk.bean.MXMessage;

/**
 * 单聊新消息监听
 */
public interface SingleMessageListener {
    void onRecNewSingleMessage(MXMessage message);
}
