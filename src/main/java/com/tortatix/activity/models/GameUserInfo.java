/*
 * Holds the game login and role fields as strings, built through Builder and round-tripped through
 * JSON for storage. toJson and fromJson use the same nine keys, so a stored object reads back with
 * the same values. Any key missing on read becomes an empty string. Fields start as empty strings,
 * but the Builder setters store whatever they are given, including null.
 */
package com.tortatix.activity.models;

import org.json.JSONObject;

/**
 * 游戏登录与角色信息，由 ActivitySDK.setGameUserInfo 交给 SDK。
 */
public class GameUserInfo {

    /**
     * Package-private and written by Builder; outside this package only uid, roleId and serviceId
     * can be read.
     */
    String appId = "";
    String uid = "";
    String token = "";
    String roleId = "";
    String roleName = "";
    String serviceId = "";
    String serviceName = "";
    String roleVip = "";
    String roleLevel = "";

    public String getUid() {
        return uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Builds a new object with all nine keys. put with a null value leaves that key out.
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appId", appId);
            json.put("uid", uid);
            json.put("token", token);
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("serviceId", serviceId);
            json.put("serviceName", serviceName);
            json.put("roleVip", roleVip);
            json.put("roleLevel", roleLevel);
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Example: {"uid":"42"} yields uid 42 and the other eight fields empty.
     */
    static GameUserInfo fromJson(JSONObject json) {
        return new Builder()
                .setAppId(json.optString("appId"))
                .setUid(json.optString("uid"))
                .setToken(json.optString("token"))
                .setRoleId(json.optString("roleId"))
                .setRoleName(json.optString("roleName"))
                .setServiceId(json.optString("serviceId"))
                .setServiceName(json.optString("serviceName"))
                .setRoleVip(json.optString("roleVip"))
                .setRoleLevel(json.optString("roleLevel"))
                .build();
    }

    /**
     * Wraps one instance and returns that same object from every build call, so setter calls after
     * build also change objects already built.
     */
    public static class Builder {

        private final GameUserInfo info = new GameUserInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setUid(String uid) {
            info.uid = uid;
            return this;
        }

        public Builder setToken(String token) {
            info.token = token;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            info.serviceId = serviceId;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            info.serviceName = serviceName;
            return this;
        }

        public Builder setRoleVip(String roleVip) {
            info.roleVip = roleVip;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public GameUserInfo build() {
            return info;
        }
    }
}
