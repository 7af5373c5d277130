/*
 * Holds the settings passed to OneGuardServiceManager.init: app id, app key, config domain and
 * channel type. Values are set through the nested Builder and copied once into an InitConfig,
 * which has no setters.
 */
package com.wellevia.onegameguard;

import com.wellevia.onegameguard.utils.IProguard;

public class InitConfig implements IProguard {

    private int appId;
    private String appKey;
    private String domain;
    private SDKTYPE sdkType;

    private InitConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.domain = builder.domain;
        this.sdkType = builder.sdkType;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The system property onegameguard.domain, when set, replaces the domain (e.g. a local
     * stand-in of the config server).
     */
    public String getDomain() {
        return System.getProperty("onegameguard.domain", domain);
    }

    public SDKTYPE getSdkType() {
        return sdkType;
    }

    /**
     * Decided by appId alone, not by sdkType, so an OVERSEA sdkType with a small id still reads as
     * not oversea. For example, 1000000 gives true and 999999 gives false.
     */
    public boolean isOversea() {
        return appId >= 1000000;
    }

    /**
     * build does no checks. Any setter never called leaves appId at 0 and the other fields null,
     * and an appId of 0 makes isOversea false.
     */
    public static class Builder implements IProguard {

        private int appId;
        private String appKey;
        private String domain;
        private SDKTYPE sdkType;

        public InitConfig build() {
            return new InitConfig(this);
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setSDKType(SDKTYPE sdkType) {
            this.sdkType = sdkType;
            return this;
        }
    }

}
