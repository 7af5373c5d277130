/*
 * Reports player fatigue, ban and network-error data to the DFGA platform through an enum
 * singleton. init configures the platform with task id 12, task version 5.127.0 and the mainland
 * access type. Each report method builds a string map of uid, server id and role id, plus fields
 * for its event, and uploads it under task 12 with a fixed event name. Int arguments are converted
 * with String.valueOf before upload.
 */
package com.brimemex.fatigue.report;

import android.content.Context;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 疲劳参数上报
 */
public enum FatigueReporter {
    /**
     * The single enum constant gives one instance for the whole process.
     */
    INSTANCE;

    /**
     * 初始化标识
     */
    private boolean initialized;

    /**
     * SDK初始化
     * @param context 上下文
     * @param appId 应用ID
     * @param channelId 渠道ID
     */
    public void init(Context context, int appId, int channelId){
        // Set before the platform is configured, so it is already true even if configuration
        // throws.
        initialized = true;
        FatigueLogger.log("FatiguePlatform", "Fatigue SDK version: 5.127.0");
        DfgaConfig.Builder dfgaConfigBuilder = new DfgaConfig.Builder()
                .setTaskId(12)
                .setAppId(appId)
                .setChannelId(channelId)
                .setTaskVersion("5.127.0")
                .setAccessType(AccessType.MAIN_LAND);
        // Only the application context of the given context is passed on to the platform.
        DfgaPlatform.getInstance().initAppInfo(context.getApplicationContext(), dfgaConfigBuilder.build());
    }

    /**
     * 疲劳登录参数上报
     * @param uid 用户ID
     * @param serverId 服务器ID
     * @param roleId 角色ID
     *
     */
    public void reportRoleLogin(Context context, String uid, int serverId, String roleId) {
        // Login and logout send the same three fields and differ only in event name; serverId 5 is
        // sent as the string "5".
        Map<String, String> eventDetailMap = new HashMap<>(3);
        eventDetailMap.put("uid", uid);
        eventDetailMap.put("serverid", String.valueOf(serverId));
        eventDetailMap.put("roleid", roleId);

        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueRoleLogin", eventDetailMap);
    }

    /**
     * 疲劳登出参数上报
     * @param uid 用户ID
     * @param serverId 服务器ID
     * @param roleId 角色ID
     */
    public void reportRoleLogout(Context context, String uid, int serverId, String roleId) {
        Map<String, String> eventDetailMap = new HashMap<String, String>(3);
        eventDetailMap.put("uid", uid);
        eventDetailMap.put("serverid", String.valueOf(serverId));
        eventDetailMap.put("roleid", roleId);

        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueRoleLogout", eventDetailMap);
    }

    /**
     * 封禁申报结果上报
     */
    public void reportBanNotify(Context context, String uid, int serverId, String roleId, int bannedType, String bannedReason, int realUser, int accountType) {
        // Seven fields: the three identifiers plus ban type, reason, real-user value and account
        // type, with the ints converted by String.valueOf.
        Map<String, String> eventDetailMap = new HashMap<>(7);
        eventDetailMap.put("uid", uid);
        eventDetailMap.put("serverid", String.valueOf(serverId));
        eventDetailMap.put("roleid", roleId);
        eventDetailMap.put("bannedType", String.valueOf(bannedType));
        eventDetailMap.put("bannedReason", bannedReason);
        eventDetailMap.put("realUser", String.valueOf(realUser));
        eventDetailMap.put("accountType", String.valueOf(accountType));

        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueNotify", eventDetailMap);
    }

    /**
     * 疲劳计时开始
     */
    public void reportTimerStart(Context context, String uid, int serverId, String roleId, int interval) {
        Map<String, String> eventDetailMap = new HashMap<>(5);
        eventDetailMap.put("uid", uid);
        eventDetailMap.put("serverid", String.valueOf(serverId));
        eventDetailMap.put("roleid", roleId);
        // Start and stop share the event name FatigueTimer; status "1" marks start and "0" marks
        // stop, and interval is sent as a decimal string.
        eventDetailMap.put("status", "1");
        eventDetailMap.put("interval" , String.valueOf(interval));

        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueTimer", eventDetailMap);
    }

    /**
     * 疲劳计时停止
     * @param interval 计时间隔
     */
    public void reportTimerStop(Context context, String uid, int serverId, String roleId, int interval) {
        Map<String, String> eventDetailMap = new HashMap<>(5);
        eventDetailMap.put("uid", uid);
        eventDetailMap.put("serverid", String.valueOf(serverId));
        eventDetailMap.put("roleid", roleId);
        eventDetailMap.put("status", "0");
        eventDetailMap.put("interval" , String.valueOf(interval));

        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueTimer", eventDetailMap);
    }

    /**
     * 网络请求错误参数上报
     * @param uid 用户ID
     * @param serverId 服务器ID
     * @param roleId 角色ID
     * @param errorCode 错误码
     * @param statusCode 状态码
     * @param requestUrl 请求URL
     * @param message 报错信息
     */
    public void reportNetworkError(Context context, String uid, String serverId, String roleId, int errorCode, int statusCode, String requestUrl, String message){
        // Here serverId arrives as a String and is stored as given, unlike the int serverId of the
        // other reports.
        Map<String, String> eventDetailMap = new HashMap<>(5);
        eventDetailMap.put("uid", uid);
        eventDetailMap.put("serverid", serverId);
        eventDetailMap.put("roleid", roleId);

        // The error and status codes go as decimal strings, together with the fixed label "volley"
        // and an empty string for the next argument.
        DfgaPlatform.getInstance().uploadNetError(context, 12, requestUrl, String.valueOf(errorCode), String.valueOf(statusCode), "volley", "", eventDetailMap);

        // url and error are added only after the network-error call returns, so they belong to the
        // FatigueNetworkError event sent next, which carries five fields.
        eventDetailMap.put("url", requestUrl);
        eventDetailMap.put("error", message);
        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueNetworkError", eventDetailMap);
    }
}
