/*
 * Holds one player's game role and account details; after construction only the role name and
 * avatar can change. Identity rests on uid, role id and server id alone, because equals and
 * hashCode both use exactly those three fields. Two objects that differ only in name, level,
 * avatar or another field therefore compare equal. copy() gives a separate object, so a setter
 * call on one does not affect the other.
 */
package com.tortatix.vipimsdk;

import java.util.Objects;

/**
 * 游戏角色信息
 */
public class GameRoleInfo {
    private final long mUid;
    private final String mToken;
    private final String mDeviceId;
    private final String mRoleId;
    private final String mServerId;
    private String mRoleName;
    private final String mServerName;
    private final String mLevel;
    private final String mVip;
    private String mAvatar;

    public GameRoleInfo(long uid, String token, String deviceId,
                        String roleId, String serverId, String roleName,
                        String serverName, String level, String vip,
                        String avatar) {
        this.mUid = uid;
        this.mToken = token;
        this.mDeviceId = deviceId;
        this.mRoleId = roleId;
        this.mServerId = serverId;
        this.mRoleName = roleName;
        this.mServerName = serverName;
        this.mLevel = level;
        this.mVip = vip;
        this.mAvatar = avatar;
    }

    /**
     * The copy shares field references, but every field is a String or a long, so it holds no
     * mutable state in common with this object.
     */
    public GameRoleInfo copy() {
        return new GameRoleInfo(
                mUid, mToken, mDeviceId, mRoleId, mServerId,
                mRoleName, mServerName, mLevel, mVip, mAvatar);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof GameRoleInfo)) {
            return false;
        }

        GameRoleInfo target = (GameRoleInfo) other;
        // Objects.equals boxes both mUid values to Long. For example, uid 7, role "a" and server
        // "s1" match any other info with those same three values, whatever their names.
        return Objects.equals(mUid, target.mUid) &&
                Objects.equals(mRoleId, target.mRoleId) &&
                Objects.equals(mServerId, target.mServerId);
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getLevel() {
        return mLevel;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getServerName() {
        return mServerName;
    }

    public String getToken() {
        return mToken;
    }

    public long getUid() {
        return mUid;
    }

    public String getVip() {
        return mVip;
    }

    @Override
    public int hashCode() {
        // 与equals使用相同的字段
        return Objects.hash(mUid, mRoleId, mServerId);
    }

    /**
     * Name and avatar are left out of equals and hashCode, so changing them does not change the
     * object's hash while it sits in a HashSet or serves as a HashMap key.
     */
    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }
}
