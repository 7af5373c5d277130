/*
 * Drives the MX IM SDK through init, login and an online check. initSdk sets directories and log
 * level and stores the device id. startLogin installs a fresh login-beat listener on the
 * dispatcher, routes every SDK message to the dispatcher, then logs in with the role IM id and
 * token. After login it asks whether the service account is online; if so it sends a login beat,
 * and heartbeatHandler marks the session connected or disconnected by whichever comes first, the
 * reply or the timeout.
 */
package com.tortatix.vipimsdk.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sdk.mxsdk.MXCallBack;
import com.sdk.mxsdk.MXListener;
import com.sdk.mxsdk.MXSdk;
import com.sdk.mxsdk.MXValueCallBack;
import com.sdk.mxsdk.bean.MXConfig;
import com.sdk.mxsdk.bean.MXMessage;
import com.tortatix.vipimsdk.SingleMessageListener;
import com.tortatix.vipimsdk.WMKefuCallback;
import com.tortatix.vipimsdk.core.beat.BeatMessageSender;
import com.tortatix.vipimsdk.core.util.ErrorLogger;

/**
 * IM SDK init + login + setListener
 */
public class ImLoginManager {

    private SingleMessageListener messageListener;
    private final MessageDispatcher session;

    ImLoginManager(MessageDispatcher session) {
        this.session = session;
    }

    /**
     * Handles three messages on the main thread: 1 is a beat reply, -1 is the reply timeout and 2
     * is a reset. A reply does not cancel the pending timeout, so the timeout can still fire
     * later; the online flag turns that late timeout into a no-op. Either outcome also removes the
     * one-shot reply listener.
     */
    private final Handler heartbeatHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Stays true after a reply until a message 2 arrives, so later timeouts are ignored until
        // initSdk resets it.
        private boolean online = false;

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                online = true;
                session.setConnected(true);
                session.removeListener(messageListener);
            } else if (msg.what == -1) {
                if (!online) {
                    session.setConnected(false);
                    session.removeListener(messageListener);
                }
            }

            if (msg.what == 2) {
                online = false;
            }

            return false;
        }
    });

    /**
     * If the account is offline, the session is marked disconnected with no beat. A query error
     * still sends a beat and lets the reply or the timeout decide.
     */
    private void checkOnline() {
        MXSdk.getInstance().queryUserIsOnline(SdkContext.instance.getVipService().getGsImId(), new MXValueCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean online) {
                ErrorLogger.log("queryUserIsOnline success " + online);
                if (online) {
                    startHeartbeat();
                } else {
                    session.setConnected(false);
                    session.removeListener(messageListener);
                }
            }

            @Override
            public void onError(int code, String message) {
                ErrorLogger.logError("queryUserIsOnline failed, code = %d, msg = %s", code, message);
                startHeartbeat();
            }
        });
    }

    private void startHeartbeat() {
        BeatMessageSender.sendLoginBeat();
        Handler handler = heartbeatHandler;
        final SdkContext context = SdkContext.instance;
        // The reply window is heartInter times heartLimitSendCount, in milliseconds as Handler
        // delays are. For example, 5000 and 3 give 15000 ms before -1 is handled.
        handler.sendEmptyMessageDelayed(-1, context.getVipService().getHeartInter() * context.getVipService().getHeartLimitSendCount());
    }

    private void login(final WMKefuCallback callback) {
        // Removes the listener from any earlier login before building a new one, so repeated
        // logins do not stack reply listeners.
        session.removeListener(messageListener);

        messageListener = new SingleMessageListener() {
            @Override
            public void onRecNewSingleMessage(MXMessage msg) {
                if (BeatMessageSender.isKefuOnlineLoginMsg(msg)) {
                    ErrorLogger.log("loginBeatMsg: " + msg);
                    heartbeatHandler.sendEmptyMessage(1);
                }
            }
        };
        session.addListener(messageListener);

        // Replaces the SDK-wide listener. Add-friend beats are answered with a beat of their own.
        // Every message, beats included, then has its type normalized and goes to the dispatcher.
        MXSdk.getInstance().setSingleMessageListener(new MXListener.MXSingleMessageListener() {
            @Override
            public void onRecvNewSingleMessage(MXMessage msg) {
                if (BeatMessageSender.isAddFriendMsg(msg)) {
                    ErrorLogger.log("addFriendBeatMsg: " + msg);
                    BeatMessageSender.sendAddFriendBeat();
                }

                BeatMessageSender.normalizeMsgType(msg);
                session.dispatchMessage(msg);
            }
        });

        final SdkContext context = SdkContext.instance;
        MXSdk.getInstance().login(
                context.getVipService().getRoleImId(),
                context.getImToken(),
                new MXCallBack() {
                    @Override
                    public void onError(int code, String message) {
                        ErrorLogger.logError("IM SDK login failed, code = %d, msg = %s", code, message);
                        VipAccessController.callFailure(callback, code, message);
                        session.setConnected(false);
                        session.removeListener(messageListener);
                    }

                    @Override
                    public void onSuccess() {
                        ErrorLogger.log("IM SDK login success");
                        // The caller hears success as soon as the SDK login succeeds; the
                        // connected flag is set later by checkOnline and the heartbeat.
                        VipAccessController.notifySuccess(callback);
                        checkOnline();
                    }
                });
    }

    public void initSdk(final WMKefuCallback callback) {
        // Removes any pending timeout, then queues a reset on the same looper, so a timeout from
        // an earlier session cannot mark this one offline.
        heartbeatHandler.removeMessages(-1);
        heartbeatHandler.sendEmptyMessage(2);

        final String prod_version = "YOUR_IM_SDK_PRIVATE_KEY";

        MXConfig config = new MXConfig();
        // SDK logging follows ErrorLogger: -1 when logging is disabled, otherwise 4.
        config.setLogLevel(ErrorLogger.isLogDisabled() ? -1 : 4);
        final SdkContext context = SdkContext.instance;
        config.setAppCacheDir(context.getPathConfig().getAppCacheDir());
        config.setAppLogDir(context.getPathConfig().getAppLogDir());
        config.setAppDBDir(context.getPathConfig().getAppDbDir());
        config.setSyncOfflineMessage(true);
        config.setSynUnRead(false);

        final int sdknumber = 0;
        MXSdk.getInstance().init(context.getContext(), sdknumber, prod_version, config, new MXValueCallBack<String>() {
            @Override
            public void onSuccess(String deviceId) {
                ErrorLogger.log("IM SDK init success, deviceId = %s", deviceId);
                SdkContext.instance.setDeviceId(deviceId);
                VipAccessController.notifySuccess(callback);
            }

            @Override
            public void onError(int code, String message) {
                ErrorLogger.log("IM SDK init failed, code = %d, msg = %s", code, message);
                VipAccessController.callFailure(callback, code, message);
            }
        });
    }

    public void startLogin(final WMKefuCallback callback) {
        login(callback);
    }
}
