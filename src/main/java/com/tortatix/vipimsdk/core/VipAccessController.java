/*
 * Runs the chain that gives a VIP role IM access: checkVip fetches the vip service, then initIm
 * runs SDK init, queryAccountInfo fetches the IM token, and loginIm logs in. Each step starts only
 * from the previous step's success, and most steps report their outcome to StatisticsReporter. A
 * failure at any step reaches the caller's callback through callFailure; a full success sets
 * imLoggedIn before the caller's onSuccess.
 */
package com.tortatix.vipimsdk.core;

import com.tortatix.vipimsdk.GameRoleInfo;
import com.tortatix.vipimsdk.WMKefuCallback;
import com.tortatix.vipimsdk.dfga.StatisticsReporter;

import java.util.Objects;

public class VipAccessController {

    private final ImLoginManager imLoginManager;
    private final MessageDispatcher imSession;
    /**
     * Set only after the SDK login succeeds and cleared on a role change; it does not follow the
     * dispatcher's connected flag, which the heartbeat sets.
     */
    private boolean imLoggedIn = false;

    public VipAccessController(MessageDispatcher imSession) {
        this.imSession = imSession;
        imLoginManager = new ImLoginManager(imSession);
    }

    private void queryAccountInfo(WMKefuCallback callback) {
        ImApiClient.getInstance().fetchImToken(new WMKefuCallback() {
            @Override
            public void onFail(int code, String msg) {
                callFailure(callback, code, msg);
                StatisticsReporter.reportTokenFailure(SdkContext.instance.getContext(), "code = " + code + " msg = " + msg);
            }

            @Override
            public void onSuccess() {
                loginIm(callback);
                StatisticsReporter.reportTokenSuccess(SdkContext.instance.getContext());
            }
        });
    }

    /**
     * The null-safe failure and success helpers are static, so ImLoginManager reports through them
     * too.
     */
    public static void callFailure(WMKefuCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }

    private void initIm(WMKefuCallback callback) {
        imLoginManager.initSdk(new WMKefuCallback() {
            @Override
            public void onFail(int code, String msg) {
                callFailure(callback, code, msg);
            }

            @Override
            public void onSuccess() {
                queryAccountInfo(callback);
            }
        });
    }

    private void loginIm(WMKefuCallback callback) {
        imLoginManager.startLogin(new WMKefuCallback() {
            @Override
            public void onFail(int code, String msg) {
                callFailure(callback, code, msg);
                StatisticsReporter.reportLoginFailure(SdkContext.instance.getContext(), "code = " + code + " msg = " + msg);
            }

            @Override
            public void onSuccess() {
                imLoggedIn = true;
                notifySuccess(callback);
                StatisticsReporter.reportLoginSuccess(SdkContext.instance.getContext());
            }
        });
    }

    public static void notifySuccess(WMKefuCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * 玩家角色等信息发生变化，并切换角色登录的时候，需要调用此方法重置一些缓存。
     */
    public void onRoleChanged(GameRoleInfo gameRoleInfo) {
        SdkContext.instance.setRoleInfo(gameRoleInfo);
        // Clearing the flag and disconnecting the session forces the next checkVip through the
        // whole chain again.
        imLoggedIn = false;
        imSession.disconnect();
    }

    public void checkVip(GameRoleInfo gameRoleInfo, WMKefuCallback callback) {
        // A null role, as passed by checkVipStatus, keeps the stored role. A role not equal to the
        // stored one resets state first, so the logged-in shortcut below is skipped for a new
        // role.
        if (gameRoleInfo != null && !Objects.equals(gameRoleInfo, SdkContext.instance.getRoleInfo())) {
            onRoleChanged(gameRoleInfo);
        }

        // 已连接，直接返回成功
        if (isImLoggedIn()) {
            notifySuccess(callback);
            return;
        }

        if (SdkContext.instance.getRoleInfo() == null) {
            callFailure(callback, 20002, "please call queryAccountInfo first");
            return;
        }

        ImApiClient.getInstance().fetchVipService(new WMKefuCallback() {
            @Override
            public void onFail(int code, String msg) {
                callFailure(callback, code, msg);
                StatisticsReporter.reportVipCheckFailure(SdkContext.instance.getContext(), "code = " + code + " msg = " + msg);
            }

            @Override
            public void onSuccess() {
                final SdkContext context = SdkContext.instance;
                // Level 0 is refused with 20003. Any other level starts IM init, and the report
                // records the connected flag as it was before init.
                if (context.getVipService().getRoleServiceLevel() != 0) {
                    initIm(callback);
                    StatisticsReporter.reportVipCheckSuccess(context.getContext(), context.getVipService(), imSession.isConnected());
                } else {
                    callFailure(callback, 20003, "not vip");
                    StatisticsReporter.reportVipCheckFailure(context.getContext(), "code = 20003 msg = not vip");
                }
            }
        });
    }

    public boolean isImLoggedIn() {
        return imLoggedIn;
    }

    public void checkVipStatus(WMKefuCallback callback) {
        checkVip(null, callback);
    }
}
