/*
 * Implements the public customer-service SDK facade. Most IM operations are allowed only while the
 * VIP session is logged in, and they go to the MXSdk singleton with the VIP service's gsImId as
 * the peer. The constructor builds one MessageDispatcher and wires it into both the heartbeat
 * manager and the VIP access controller, and it registers that controller with ChatMessageSender.
 * init must run first: onStartChat and queryAccountInfo fail with 20006 while SdkContext has no
 * Context. A successful VIP check in onStartChat starts the heartbeat, and onStopChat and logout
 * stop it. Calls made while not logged in fail with 20001.
 */
package com.tortatix.vipimsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdk.mxsdk.MXCallBack;
import com.sdk.mxsdk.MXDownloadCallback;
import com.sdk.mxsdk.MXSdk;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXMessage;
import com.sdk.mxsdk.bean.MXMessageCallbackResult;
import com.sdk.mxsdk.bean.MXMessageResult;
import com.sdk.mxsdk.bean.MXOfflinePushInfo;
import com.sdk.mxsdk.bean.MXProgressInfo;
import com.sdk.mxsdk.bean.MXSession;
import com.tortatix.vipimsdk.GameRoleInfo;
import com.tortatix.vipimsdk.IWMKefuSDK;
import com.tortatix.vipimsdk.MsgType;
import com.tortatix.vipimsdk.PathConfig;
import com.tortatix.vipimsdk.SingleMessageListener;
import com.tortatix.vipimsdk.WMKefuCallback;
import com.tortatix.vipimsdk.WMKefuCusStateChangeListener;
import com.tortatix.vipimsdk.WMKefuDownloadCallback;
import com.tortatix.vipimsdk.WMKefuSelectCallback;
import com.tortatix.vipimsdk.WMKefuServiceInfo;
import com.tortatix.vipimsdk.WMKefuValueCallback;
import com.tortatix.vipimsdk.core.beat.BeatMessageSender;
import com.tortatix.vipimsdk.core.beat.HeartBeatManager;
import com.tortatix.vipimsdk.core.bean.CustomMsgExt;
import com.tortatix.vipimsdk.core.bean.ExtBean;
import com.tortatix.vipimsdk.core.bean.RichTextMsg;
import com.tortatix.vipimsdk.core.bean.VipService;
import com.tortatix.vipimsdk.core.util.ErrorLogger;
import com.tortatix.vipimsdk.core.util.FileNameUtils;
import com.tortatix.vipimsdk.core.util.JsonUtil;
import com.tortatix.vipimsdk.dfga.StatisticsReporter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Configuration and VIP data live in the SdkContext singleton, not in fields here. This class
 * holds only its three collaborators.
 */
public class WMKefuSdkImpl implements IWMKefuSDK {
    /**
     * Shared message hub: it supplies the connection state behind the online flag and the auto
     * reply, and it holds the message and state listeners.
     */
    private final MessageDispatcher messageManager;
    private final VipAccessController sessionManager;

    /**
     * Started by onStartChat after a successful VIP check, stopped by onStopChat.
     */
    private final HeartBeatManager heartbeatManager;

    /**
     * The dispatcher is created first because both managers take it in their constructors.
     */
    public WMKefuSdkImpl() {
        messageManager = new MessageDispatcher();
        heartbeatManager = new HeartBeatManager(messageManager);
        sessionManager = new VipAccessController(messageManager);
        // Hands the access controller to the ChatMessageSender singleton, which sendSingleMessage
        // uses to send.
        ChatMessageSender.getInstance().setVipChecker(sessionManager);
    }

    @Override
    public void downloadAvatar(String path, String filePath, WMKefuValueCallback<String> callback) {
        // Uses FileDownloader.downloadToDir, where downloadAvatarWithAbsolute uses downloadToFile;
        // neither checks login.
        FileDownloader.downloadToDir(path, filePath, callback);
    }

    @Override
    public void downloadAvatarWithAbsolute(
            String path,
            String filePath,
            WMKefuValueCallback<String> callback
    ) {
        FileDownloader.downloadToFile(path, filePath, callback);
    }

    @Override
    public void downloadCOSResource(
            final String path,
            final int type,
            final WMKefuDownloadCallback downloadCallback
    ) {
        SdkContext sdkContext = SdkContext.getInstance();
        String saveDirPath = sdkContext.getPathConfig().getCosDir(type);
        // The local path is the COS directory for type, a separator, and the name FileNameUtils
        // derives from path.
        final String filePath = saveDirPath + File.separator + FileNameUtils.getFileName(path);

        // TODO: 是否增加检测同fileName 不同url情况
        File file = new File(filePath);
        // An existing file is returned at once, before the login check, so cached resources work
        // while logged out.
        if (file.exists()) {
            if (downloadCallback != null) {
                downloadCallback.onSuccess(filePath);
            }
            return;
        }

        // The download goes to the same COS directory with the VIP gsImId. MXDownloadCallback's
        // onSuccess carries no path, so the path is rebuilt there from type and path.
        if (sessionManager.isImLoggedIn()) {
            MXSdk.getInstance().downloadCOSResource(
                    path,
                    sdkContext.getPathConfig().getCosDir(type),
                    1,
                    type,
                    sdkContext.getVipService().getGsImId(),
                    new MXDownloadCallback() {
                        @Override
                        public void onSuccess() {
                            if (downloadCallback != null) {
                                String baseDir = SdkContext.getInstance().getPathConfig().getCosDir(type);
                                String filePath = baseDir + File.separator + FileNameUtils.getFileName(path);
                                downloadCallback.onSuccess(filePath);
                            }
                        }

                        @Override
                        public void onProgress(MXProgressInfo progressInfo) {
                            if (downloadCallback != null) {
                                downloadCallback.onProgress(progressInfo);
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            if (downloadCallback != null) {
                                downloadCallback.onError(code, msg);
                            }
                        }
                    }
            );
        } else {
            if (downloadCallback != null) {
                // Not logged in: fails with the same code and message used across this class for
                // that case.
                downloadCallback.onError(20001, "start chat is failed");
            }
        }
    }

    @Override
    public PathConfig getCachePathConfig() {
        // Wraps the context's config in a new PathConfig instead of returning the shared instance.
        return new PathConfig(SdkContext.getInstance().getPathConfig());
    }

    @Override
    public void getLocalSingleMessageList(String targetId, int count, MXValueCallBack<List<MXMessage>> callBack) {
        if (sessionManager.isImLoggedIn()) {
            // The query runs on ImApiClient's executor, not on the calling thread; results return
            // on the main thread through LocalMessageListCallback.
            ImApiClient.getInstance().getExecutor().execute(new GetLocalMessagesTask(this, targetId, count, callBack));
        } else {
            // callBack must be non-null: this branch calls it directly.
            callBack.onError(20001, "start chat is failed");
        }
    }

    @Override
    public MXSdk getMXSdkApi() {
        return MXSdk.getInstance();
    }

    @Override
    public String getOriginExt(MXMessage message) {
        // A null message, a null result from JsonUtil.fromJson, or a missing external field all
        // give an empty string, never null.
        if (message == null) {
            return "";
        }
        ExtBean extBean = JsonUtil.fromJson(message.getExt(), ExtBean.class);
        if (extBean == null || extBean.getExternal() == null) {
            return "";
        }
        return extBean.getExternal();
    }

    @Override
    public WMKefuServiceInfo getWMKefuServiceInfo() {
        // Built fresh on every call: online follows the dispatcher, and the service fields stay
        // unset until a VIP service is known.
        WMKefuServiceInfo info = new WMKefuServiceInfo();
        info.setOnline(messageManager.isConnected());
        VipService vipService = SdkContext.getInstance().getVipService();
        if (vipService != null) {
            info.setServiceAvatar(vipService.getGsGameAvatar());
            info.setServiceLevel(vipService.getRoleServiceLevel());
            info.setServiceGsImId(vipService.getGsImId());
            info.setServiceMood(vipService.getGsGameMood());
            info.setServiceName(vipService.getServiceManagerName());
            info.setExperienceEndTime(vipService.getExperienceEndTime());
            info.setExperienceStartTime(vipService.getExperienceStartTime());
            info.setExt(vipService.getExt());
        }
        return info;
    }

    @Override
    public void init(Context context, int appId, String signKey, WMKefuCallback kefuCallback) {
        SdkContext sdkContext = SdkContext.getInstance();
        sdkContext.setContext(context);
        sdkContext.setAppId(appId);
        sdkContext.setSignKey(signKey);
        StatisticsReporter.initStatistics(context);
        StatisticsReporter.enableStatistics(context);
        if (kefuCallback != null) {
            // The callback fires synchronously, before the debug probe below.
            kefuCallback.onSuccess();
        }
        try {
            // 允许用户动态控制Debug模式
            if (!ErrorLogger.isDebug()) {
                File file = new File("/sdcard/onesdk_develop.properties");
                ErrorLogger.setDebug(file.exists());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void logout(final MXCallBack callBack) {
        // 已登录结束之前已登录的IM回话
        if (sessionManager.isImLoggedIn()) {
            // The heartbeat stops before the IM logout, whatever the logout's outcome.
            onStopChat();
            MXSdk.getInstance().logout(new MXCallBack() {
                @Override
                public void onSuccess() {
                    // The role is cleared only when the IM logout succeeds; on error the session
                    // state is left as it was.
                    sessionManager.onRoleChanged(null);
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                    StatisticsReporter.reportLogout(SdkContext.getInstance().getContext());
                }

                @Override
                public void onError(int code, String msg) {
                    if (callBack != null) {
                        callBack.onError(code, msg);
                    }
                    StatisticsReporter.reportLogoutError(SdkContext.getInstance().getContext(), "code = " + code + "msg = " + msg);
                }
            });
        } else {
            // Not being logged in counts as success for the caller, but statistics record it as a
            // logout error.
            if (callBack != null) {
                callBack.onSuccess();
            }
            StatisticsReporter.reportLogoutError(SdkContext.getInstance().getContext(), "IM未登录");
        }
    }

    @Override
    public void markMessageAsRead(int account, MXCallBack callBack) {
        if (sessionManager.isImLoggedIn()) {
            // account is passed through to MXSdk together with the VIP gsImId. callBack must be
            // non-null because the else branch calls it directly.
            MXSdk.getInstance().markMessageAsRead(account, SdkContext.getInstance().getVipService().getGsImId(), callBack);
        } else {
            callBack.onError(20001, "start chat is failed");
        }
    }

    // callback onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to MediaPicker so that picks started by the select methods get their results;
        // the host activity must call this.
        MediaPicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public WMKefuServiceInfo onStartChat(WMKefuCallback kefuCallback) {
        SdkContext sdkContext = SdkContext.getInstance();
        // A null Context means init has not run. The failure is reported to statistics with that
        // null context.
        if (sdkContext.getContext() == null) {
            if (kefuCallback != null) {
                kefuCallback.onFail(20006, "please init sdk first");
            }
            StatisticsReporter.reportStartChatError(sdkContext.getContext(), "code = 20006 msg = please init sdk first");
        } else {
            // The heartbeat starts only after checkVipStatus succeeds. A failure is passed on with
            // the controller's own code and description.
            sessionManager.checkVipStatus(new WMKefuCallback() {
                @Override
                public void onSuccess() {
                    heartbeatManager.start();
                    if (kefuCallback != null) {
                        kefuCallback.onSuccess();
                    }
                    StatisticsReporter.reportChatStarted(SdkContext.getInstance().getContext(), SdkContext.getInstance().getVipService(), messageManager.isConnected());
                }

                @Override
                public void onFail(int code, String desc) {
                    if (kefuCallback != null) {
                        kefuCallback.onFail(code, desc);
                    }
                    StatisticsReporter.reportStartChatError(SdkContext.getInstance().getContext(), "code = " + code + " msg = " + desc);
                }
            });

        }
        // Returned right after the VIP check is started, so if that check completes later, the
        // snapshot shows state from before it.
        return getWMKefuServiceInfo();
    }

    // 用户退出聊天界面，退出聊天
    @Override
    public void onStopChat() {
        // Stops only the heartbeat; the IM login stays until logout.
        heartbeatManager.stop();
    }

    @Override
    public RichTextMsg parseRichTextData(MXMessage message) {
        // message must be non-null, since its type is read outside the try. Only RICH_TEXT
        // messages are parsed, and any other type, an empty payload or an exception gives null.
        if (message.getMsgType() == MsgType.RICH_TEXT.msgType) {
            try {
                String data = new String(message.getCustomMsg().getData(), StandardCharsets.UTF_8);
                if (!TextUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic String argument so Gson
                    // can build a CustomMsgExt<String>.
                    CustomMsgExt<String> dataMsgExt = gson.fromJson(data, new TypeToken<CustomMsgExt<String>>() {
                    }.getType());
                    // The data string is parsed as RichTextMsg only when the wrapper's type is 1.
                    if (dataMsgExt != null && dataMsgExt.type == 1) {
                        return JsonUtil.fromJson(dataMsgExt.data, RichTextMsg.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void queryAccountInfo(GameRoleInfo roleInfo, final WMKefuValueCallback<WMKefuServiceInfo> valueCallback) {
        // Same init guard as onStartChat, but it also logs a warning and returns early.
        if (SdkContext.getInstance().getContext() == null) {
            ErrorLogger.logWarn("Please call WMKefuSDK.getInstance.init() first");
            if (valueCallback != null) {
                valueCallback.onFail(20006, "please init sdk first");
            }
            return;
        }
        // Checks the given role with checkVip, whereas onStartChat uses checkVipStatus. No
        // heartbeat is started; on success the caller gets a fresh service info snapshot.
        sessionManager.checkVip(roleInfo, new WMKefuCallback() {
            @Override
            public void onSuccess() {
                if (valueCallback != null) {
                    valueCallback.onSuccess(getWMKefuServiceInfo());
                }
            }

            @Override
            public void onFail(int code, String desc) {
                if (valueCallback != null) {
                    valueCallback.onFail(code, desc);
                }
            }
        });
    }

    @Override
    public void querySession(MXValueCallBack<MXSession> callBack) {
        if (sessionManager.isImLoggedIn()) {
            // Queries the session with the VIP gsImId as peer. callBack must be non-null because
            // the logged-out branch calls it directly.
            MXSdk.getInstance().querySession(
                    1,
                    SdkContext.getInstance().getVipService().getGsImId(),
                    false,
                    callBack
            );
        } else {
            callBack.onError(20001, "start chat is failed");
        }
    }

    @Override
    public MXMessageResult resendMessage(String messageId, MXValueCallBack<MXMessageCallbackResult> callBack) {
        if (sessionManager.isImLoggedIn()) {
            // When logged in, MXSdk's own result is returned. Otherwise the callback fails and the
            // caller gets an empty MXMessageResult.
            return MXSdk.getInstance().resendMessage(messageId, callBack);
        } else {
            callBack.onError(20001, "start chat is failed");
        }
        return new MXMessageResult();
    }

    @Override
    public void selectImagePath(final Activity activity, final WMKefuSelectCallback<String> pathCallback) {
        // Turns the picked Uri into a file path through MediaPicker; a null Uri becomes a null
        // path.
        MediaPicker.getInstance().pickImage(activity, new WMKefuSelectCallback<Uri>() {
            @Override
            public void onFinish(Uri uri) {
                if (uri != null) {
                    if (pathCallback != null) {
                        pathCallback.onFinish(MediaPicker.getInstance().getPathFromUri(activity, uri));
                    }
                } else {
                    if (pathCallback != null) {
                        pathCallback.onFinish(null);
                    }
                }
            }
        });
    }

    @Override
    public void selectImageUri(Activity activity, WMKefuSelectCallback<Uri> selectCallback) {
        // Passes the caller's callback straight to MediaPicker, so it receives the raw Uri.
        MediaPicker.getInstance().pickImage(activity, selectCallback);
    }

    @Override
    public void selectVideoPath(final Activity activity, final WMKefuSelectCallback<String> pathCallback) {
        // Same Uri-to-path conversion as selectImagePath, for a video pick.
        MediaPicker.getInstance().pickVideo(activity, new WMKefuSelectCallback<Uri>() {
            @Override
            public void onFinish(Uri uri) {
                if (uri != null) {
                    if (pathCallback != null) {
                        pathCallback.onFinish(MediaPicker.getInstance().getPathFromUri(activity, uri));
                    }
                } else {
                    if (pathCallback != null) {
                        pathCallback.onFinish(null);
                    }
                }
            }
        });
    }

    @Override
    public void selectVideoUri(Activity activity, WMKefuSelectCallback<Uri> selectCallback) {
        MediaPicker.getInstance().pickVideo(activity, selectCallback);
    }

    @Override
    public MXMessageResult sendSingleMessage(
            final MXMessage message,
            int priority,
            MXOfflinePushInfo pushInfo,
            String ext,
            final MXValueCallBack<MXMessageCallbackResult> callback
    ) {
        if (sessionManager.isImLoggedIn()) {
            SdkContext sdkContext = SdkContext.getInstance();
            // Even when logged in, sending needs the VIP service, which also supplies the
            // auto-reply text used below. Without it the send fails with 20001.
            if (sdkContext.getVipService() == null) {
                ErrorLogger.logInfo("sendSingleMessage %s ", "Vip为空，发送消息失败");
                callback.onError(20001, "start chat is failed");
                StatisticsReporter.reportSendError(sdkContext.getContext(), "start chat is failed");
                return new MXMessageResult();
            }

            // The caller's ext is wrapped by BeatMessageSender.buildExtBean and serialized to JSON
            // before it is sent.
            String extJson = JsonUtil.toJson(BeatMessageSender.buildExtBean(ext));
            return ChatMessageSender.getInstance().sendMessage(
                    message,
                    priority,
                    pushInfo,
                    extJson,
                    new MXValueCallBack<MXMessageCallbackResult>() {
                        @Override
                        public void onSuccess(MXMessageCallbackResult result) {
                            ErrorLogger.logError("sendSingleMessage 成功 msg " + message);
                            callback.onSuccess(result);
                            // If the dispatcher is not connected and isWmKefuMsg does not match
                            // the sent message, a text message with the service's default text is
                            // created. It is then dispatched on SdkContext's handler as if it had
                            // been received.
                            if (!messageManager.isConnected() && !BeatMessageSender.isWmKefuMsg(message)) {
                                SdkContext context = SdkContext.getInstance();
                                final MXMessage defaultMsg = getMXSdkApi().createTextMessage(context.getVipService().getGsGameDefaultMsg());
                                context.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 自动回复消息，模拟一条文本消息
                                        messageManager.dispatchMessage(defaultMsg);
                                    }
                                });
                            }
                            SdkContext context = SdkContext.getInstance();
                            // Reported after the caller's callback, using the client message id
                            // from the result.
                            StatisticsReporter.reportMessageSent(context.getContext(), message, result.getClientMsgId(), context.getVipService());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // The caller is told first, then the failure is logged and reported.
                            callback.onError(code, msg);
                            ErrorLogger.logError("sendSingleMessage 失败 code %d  msg %s", code, msg);
                            StatisticsReporter.reportSendError(SdkContext.getInstance().getContext(), msg);
                        }
                    }
            );
        } else {
            callback.onError(20001, "start chat is failed");
            return new MXMessageResult();
        }
    }

    @Override
    public void setMessageTypeArray(MsgType... types) {
        // Stored in SdkContext; local message lists are filtered with SdkContext.containsMsgType.
        SdkContext.getInstance().setMsgTypes(types);
    }

    @Override
    public void setSingleMessageListener(SingleMessageListener listener) {
        messageManager.setSingleMessageListener(listener);
    }

    @Override
    public void setVipCusStateChangedListener(WMKefuCusStateChangeListener stateChangeListener) {
        // The listener is wrapped in a StateChangeFilter before the dispatcher gets it.
        messageManager.setStateCallback(new StateChangeFilter(stateChangeListener));
    }

    @Override
    public void startDebug(boolean enable) {
        // Overrides the debug flag, including one set by the properties-file probe in init.
        ErrorLogger.setDebug(enable);
    }

    @Override
    public void updateGameRoleInfo(GameRoleInfo roleInfo) {
        // A null role is ignored. When not logged in the update is dropped, not stored for later.
        if (roleInfo == null) {
            return;
        }
        if (sessionManager.isImLoggedIn()) {
            SdkContext sdkContext = SdkContext.getInstance();
            // The role is copied into SdkContext before sendUpdateRoleInfo, which takes no
            // arguments.
            sdkContext.copyRoleInfo(roleInfo);
            BeatMessageSender.sendUpdateRoleInfo();
        }
    }
}
