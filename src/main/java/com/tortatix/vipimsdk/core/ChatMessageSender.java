/*
 * Sends one chat message from the current role to the customer-service IM account through the MX
 * SDK, but only while the injected VipAccessController reports an IM login. Image messages are
 * first copied into a directory from the path config and pointed at the copy. setVipChecker must
 * run before sendMessage, because the login check reads that field.
 */
package com.tortatix.vipimsdk.core;

import com.sdk.mxsdk.MXSdk;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXMessageResult;
import com.sdk.mxsdk.bean.MXOfflinePushInfo;
import com.tortatix.vipimsdk.core.util.FileCopier;

import java.io.File;

public class ChatMessageSender {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ChatMessageSender instance = new ChatMessageSender();

    public static ChatMessageSender getInstance() {
        return instance;
    }

    private MXSdk mxSdk = MXSdk.getInstance();
    private VipAccessController vipChecker;

    private ChatMessageSender() {
    }

    public MXMessageResult sendMessage(MXMessage mxMessage, int msgPriority, MXOfflinePushInfo pushInfo, String identifierNo, MXValueCallBack<MXMessageCallbackResult> callback) {
        if (vipChecker.isImLoggedIn()) {
            if (mxMessage.getMsgType() == 3 && mxMessage.getImageMsg() != null) {
                // 文件迁移，或者修改路径
                String destPath = SdkContext.instance.getPathConfig().getCosDir(3) + File.separator + new File(mxMessage.getImageMsg().getPath()).getName();
                // If the copy fails, the message keeps its original path and is still sent.
                if (FileCopier.copyFile(mxMessage.getImageMsg().getPath(), destPath)) {
                    mxMessage.getImageMsg().setPath(destPath);
                }
            }

            return mxSdk.sendSingleMessage(SdkContext.instance.getVipService().getGsImId(), mxMessage, msgPriority, pushInfo, identifierNo, callback);
        } else {
            // When not logged in, the SDK is never called: the callback gets code 20001 and the
            // caller gets an empty result object.
            callback.onError(20001, "start chat is failed");
            return new MXMessageResult();
        }
    }

    public void setVipChecker(VipAccessController vipChecker) {
        this.vipChecker = vipChecker;
    }

}
