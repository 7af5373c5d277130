/*
 * Player details handed to the engine through setUserInfo. The four fields carry Gson annotations,
 * so JSON built from this object uses the keys serverid, roleid, userid and level. Values are set
 * through the nested Builder and copied once into a UserInfoConfig, which has no setters.
 */
package com.wellevia.onegameguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.IProguard;

public class UserInfoConfig implements IProguard {

    @Expose
    @SerializedName("serverid")
    private String serverId;

    /**
     * The builder's roleId ends up here, and it is serialised under the key roleid.
     */
    @Expose
    @SerializedName("roleid")
    private String roldId;

    @Expose
    @SerializedName("userid")
    private String userId;

    @Expose
    @SerializedName("level")
    private String level;

    /**
     * Copies the builder's values as they are. Unset fields stay null, and a default Gson instance
     * leaves null fields out of its JSON.
     */
    private UserInfoConfig(Builder builder) {
        this.serverId = builder.serverId;
        this.roldId = builder.roleId;
        this.userId = builder.userId;
        this.level = builder.level;
    }

    public String getLevel() {
        return level;
    }

    public String getRoldId() {
        return roldId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * build does no checks. Calling a setter twice keeps only the last value, and the builder can
     * be reused to make several configs.
     */
    public static class Builder implements IProguard {

        private String serverId;
        private String roleId;
        private String userId;
        private String level;

        public UserInfoConfig build() {
            return new UserInfoConfig(this);
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        /**
         * Stores into roleId, which the UserInfoConfig constructor copies into roldId.
         */
        public Builder setRoldId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }
    }
}
