/*
 * Carries the player's game and role details as plain strings so that BeatMessageSender can turn
 * them into JSON with JsonUtil.toJson. The JSON is sent either as the payload beside a pass
 * message or, Base64-encoded, inside an ExtBean. Every field starts as null.
 * BeatMessageSender.buildGameInfo fills the fields from the VIP service and the role info held in
 * SdkContext.
 */
package com.tortatix.vipimsdk.core.beat;

public final class BeatGameInfo {
    /**
     * Set from the VIP service's platform game id; setGid names its parameter accountId but stores
     * it here unchanged.
     */
    private String gid;
    /**
     * Filled with SdkContext's device type.
     */
    private String os;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String avatar;
    /**
     * vip and level stay strings exactly as the role info hands them over; nothing here parses
     * them as numbers.
     */
    private String vip;
    private String level;
    /**
     * Holds String.valueOf of the VIP service's getCool value, so whatever that returns arrives
     * here as text.
     */
    private String type;
    /**
     * Taken from the VIP service's role nickname, not from the role info that supplies roleName.
     */
    private String markName;

    public String getAvatar() {
        return avatar;
    }

    public String getGid() {
        return gid;
    }

    public String getLevel() {
        return level;
    }

    public String getMarkName() {
        return markName;
    }

    public String getOs() {
        return os;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getType() {
        return type;
    }

    public String getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGid(String accountId) {
        this.gid = accountId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMarkName(String markName) {
        this.markName = markName;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        return "BeatGameInfo{" +
                "gid='" + gid + '\'' +
                ", os='" + os + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", vip='" + vip + '\'' +
                ", level='" + level + '\'' +
                ", type='" + type + '\'' +
                ", markName='" + markName + '\'' +
                '}';
    }
}
