/*
 * Turns customer-service SDK milestones into named dfga events, each carrying the current role's
 * uid, roleId and serverId plus event-specific fields. Two static fields gate it: enabled, set
 * only by enableStatistics, and appContext, used when a report passes no context. Every public
 * method builds a fresh map with baseParams, optionally extends it through errorParams or
 * serviceParams, and hands it to upload, which drops the event unless both gates are open.
 */
package com.tortatix.vipimsdk.dfga;

import android.content.Context;

import com.sdk.mxsdk.bean.MXMessage;
import com.tortatix.vipimsdk.GameRoleInfo;
import com.tortatix.vipimsdk.core.SdkContext;
import com.tortatix.vipimsdk.core.bean.VipService;
import com.tortatix.vipimsdk.core.util.ErrorLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;

/**
 * 客服SDK打点，通过dfga上报。initStatistics之后、enableStatistics开启后才上报。
 */
public final class StatisticsReporter {

    /**
     * Held statically, so it keeps the application context rather than an activity whenever one is
     * available.
     */
    private static Context appContext;
    /**
     * Nothing in this class sets it back to false, so once enabled every later report is sent.
     */
    private static boolean enabled = false;

    private StatisticsReporter() {
    }

    public static void initStatistics(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static void enableStatistics(Context context) {
        // Also stores the context, so a single call both enables reporting and gives upload a
        // fallback context.
        initStatistics(context);
        enabled = true;
    }

    /**
     * 客服连接状态变化
     */
    public static void report(Context context) {
        // Sends only the base fields; no state value is attached to this event.
        upload(context, "wmKefuStateChange", baseParams());
    }

    public static void reportVipCheckSuccess(Context context, VipService vipService, boolean online) {
        upload(context, "wmKefuVipCheckSuccess", serviceParams(vipService, online));
    }

    public static void reportVipCheckFailure(Context context, String errorMsg) {
        upload(context, "wmKefuVipCheckFail", errorParams(errorMsg));
    }

    public static void reportTokenSuccess(Context context) {
        upload(context, "wmKefuImTokenSuccess", baseParams());
    }

    public static void reportTokenFailure(Context context, String errorMsg) {
        upload(context, "wmKefuImTokenFail", errorParams(errorMsg));
    }

    public static void reportLoginSuccess(Context context) {
        upload(context, "wmKefuImLoginSuccess", baseParams());
    }

    public static void reportLoginFailure(Context context, String errorMsg) {
        upload(context, "wmKefuImLoginFail", errorParams(errorMsg));
    }

    public static void reportChatStarted(Context context, VipService vipService, boolean online) {
        upload(context, "wmKefuStartChat", serviceParams(vipService, online));
    }

    public static void reportStartChatError(Context context, String errorMsg) {
        upload(context, "wmKefuStartChatFail", errorParams(errorMsg));
    }

    public static void reportMessageSent(Context context, MXMessage message, String clientMsgId, VipService vipService) {
        HashMap<String, String> map = baseParams();
        // A null message still produces an event, with an empty msgType.
        map.put("msgType", message == null ? "" : String.valueOf(message.getMsgType()));
        map.put("clientMsgId", clientMsgId);
        map.put("gsImId", vipService == null ? "" : vipService.getGsImId());
        upload(context, "wmKefuSendMsg", map);
    }

    public static void reportSendError(Context context, String errorMsg) {
        upload(context, "wmKefuSendMsgFail", errorParams(errorMsg));
    }

    public static void reportLogout(Context context) {
        upload(context, "wmKefuLogout", baseParams());
    }

    public static void reportLogoutError(Context context, String errorMsg) {
        upload(context, "wmKefuLogoutFail", errorParams(errorMsg));
    }

    private static HashMap<String, String> baseParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Role fields are added only while SdkContext holds role info; before that, events carry
        // just the sdkVersion field.
        GameRoleInfo roleInfo = SdkContext.instance.getRoleInfo();
        if (roleInfo != null) {
            map.put("uid", String.valueOf(roleInfo.getUid()));
            map.put("roleId", roleInfo.getRoleId());
            map.put("serverId", roleInfo.getServerId());
        }
        map.put("sdkVersion", "1.3.4");
        return map;
    }

    private static HashMap<String, String> errorParams(String errorMsg) {
        HashMap<String, String> map = baseParams();
        // errorMsg is stored as given, null included, since HashMap accepts null values.
        map.put("errorMsg", errorMsg);
        return map;
    }

    private static HashMap<String, String> serviceParams(VipService vipService, boolean online) {
        HashMap<String, String> map = baseParams();
        // Without a service object only the online flag is added, as the string true or false.
        if (vipService != null) {
            map.put("gsImId", vipService.getGsImId());
            map.put("serviceLevel", String.valueOf(vipService.getRoleServiceLevel()));
        }
        map.put("online", String.valueOf(online));
        return map;
    }

    /**
     * context为空时（如未初始化就开始聊天）使用初始化时保存的context；都没有则不上报
     */
    private static void upload(Context context, String eventKey, HashMap<String, String> map) {
        Context ctx = context != null ? context : appContext;
        if (!enabled || ctx == null) {
            return;
        }
        // The event name and full map are logged only in debug mode, before being handed to dfga.
        ErrorLogger.debug("report %s %s", eventKey, map);
        DfgaPlatform.getInstance().uploadEventWithoutTaskId(ctx, eventKey, map);
    }
}
