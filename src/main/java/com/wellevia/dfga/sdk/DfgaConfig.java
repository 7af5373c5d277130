/*
 * Immutable configuration: every field is final and copied once from a Builder in the private
 * constructor, so later setter calls on the builder do not reach an already built config. The
 * setters return the builder for chaining, as in new Builder().setAppId(1).setTaskId(2).build().
 */
package com.wellevia.dfga.sdk;

/**
 * 初始化配置，通过{@link Builder}创建
 */
public class DfgaConfig {

    public final int taskId;
    public final int appId;
    public final int channelId;
    public final String taskVersion;
    public final AccessType accessType;
    public final String adId;
    public final String afId;
    /**
     * Override of the client domain read from dfga_domain.json; empty keeps the bundled one.
     */
    public final String clientLogDomain;
    /**
     * Override of the two logx domains read from dfga_domain.json; null keeps the bundled ones.
     */
    public final String[] logxDomain;
    /**
     * Null unless setOnGetUUID was called.
     */
    public final IDfgaCommonCallback<String> onGetUUIDCallback;
    /**
     * 本地数据库最多保存的事件条数
     */
    public final int dbSize;
    public final boolean debugMode;

    /**
     * Copies every builder field; logxDomain copies the array reference, not its elements.
     */
    private DfgaConfig(Builder builder) {
        this.taskId = builder.taskId;
        this.appId = builder.appId;
        this.channelId = builder.channelId;
        this.taskVersion = builder.taskVersion;
        this.accessType = builder.accessType;
        this.adId = builder.adId;
        this.afId = builder.afId;
        this.clientLogDomain = builder.clientLogDomain;
        this.logxDomain = builder.logxDomain;
        this.onGetUUIDCallback = builder.onGetUUIDCallback;
        this.dbSize = builder.dbSize;
        this.debugMode = builder.debugMode;
    }

    public static class Builder {
        /**
         * Numeric ids default to 0 when not set; no range checks are done here.
         */
        private int taskId;
        private int appId;
        private int channelId;
        /**
         * Strings default to empty rather than null, except where a setter is handed null.
         */
        private String taskVersion = "";
        private AccessType accessType = AccessType.MAIN_LAND;
        private String adId = "";
        private String afId = "";
        private String clientLogDomain = "";
        private String[] logxDomain;
        private IDfgaCommonCallback<String> onGetUUIDCallback;
        private int dbSize = 5000;
        private boolean debugMode;

        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setTaskVersion(String taskVersion) {
            this.taskVersion = taskVersion;
            return this;
        }

        public Builder setAccessType(AccessType accessType) {
            this.accessType = accessType;
            return this;
        }

        public Builder setOnGetUUID(IDfgaCommonCallback<String> callback) {
            this.onGetUUIDCallback = callback;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        /**
         * Each call snapshots the current builder values into a new config, so one builder can
         * produce several configs.
         */
        public DfgaConfig build() {
            return new DfgaConfig(this);
        }
    }
}
