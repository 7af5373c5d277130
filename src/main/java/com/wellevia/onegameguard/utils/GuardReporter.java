/*
 * Builds string maps that describe detections and uploads them through DfgaPlatform as event 15,
 * under the name meetSuspiciousCriteria, protectiveExit or protectiveCrash. Each path first adds
 * the current user and config fields through attachUserInfo, then logs the map as JSON, then
 * uploads it.
 */
package com.wellevia.onegameguard.utils;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.onegameguard.UserInfoConfig;
import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.bean.RealConfigResult;
import com.wellevia.onegameguard.utils.json.JsonHelper;

import java.util.HashMap;
import java.util.Map;

public class GuardReporter {
    public static void reportSuspicious(String name, String type, String scheme, String counter) {
        reportSuspiciousWithPaths(name, type, scheme, counter, null);
    }

    public static void reportSuspiciousWithPaths(String name, String type, String scheme, String counter, String paths) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        map.put("scheme", scheme);
        map.put("counter", counter);
        // spaths is added only when paths are given, so reportSuspicious sends no spaths key at
        // all.
        if (paths != null) {
            map.put("spaths", paths);
        }
        uploadSuspicious(map);
    }

    public static void uploadSuspicious(Map<String, String> map) {
        attachUserInfo(map);
        GuardLog.logDebug("meetSuspiciousCriteria: " + JsonHelper.toJson(map));
        DfgaPlatform.getInstance().uploadEvent(AppContext.getContext(), 15, "meetSuspiciousCriteria", map);
    }

    public static void reportProtectiveExit(String name, String type, String reason, String counter, String cheatId) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("type", type);
        map.put("reason", reason);
        map.put("counter", counter);
        map.put("cheatId", cheatId);
        attachUserInfo(map);
        GuardLog.logDebug("protectiveExit: " + JsonHelper.toJson(map));
        DfgaPlatform.getInstance().uploadEvent(AppContext.getContext(), 15, "protectiveExit", map);
    }

    /**
     * The caller's map is changed in place, so after this call it also holds the user fields.
     */
    public static void reportProtectiveCrash(Map<String, String> map) {
        attachUserInfo(map);
        GuardLog.logDebug("protectiveCrash: " + JsonHelper.toJson(map));
        DfgaPlatform.getInstance().uploadEvent(AppContext.getContext(), 15, "protectiveCrash", map);
    }

    /**
     * These five keys overwrite any value the caller put under the same names. A map passed
     * through twice simply gets them set again.
     */
    private static void attachUserInfo(Map<String, String> map) {
        UserInfoConfig userinfo = OneGuardImpl.getUserInfo();
        map.put("level", userinfo.getLevel());
        map.put("userid", userinfo.getUserId());
        map.put("serverid", userinfo.getServerId());
        map.put("roleid", userinfo.getRoldId());
        map.put("config", RealConfigResult.getConfigType());
    }
}
