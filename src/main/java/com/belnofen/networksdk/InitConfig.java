/*
 * Holds the network library's settings. It can be built only through Builder: the private
 * constructor copies the builder's debugMode, and the getters expose the resulting flags.
 */
package com.belnofen.networksdk;

import com.belnofen.networksdk.utils.IProguard;

/**
 * 网络库初始化配置
 */
public class InitConfig implements IProguard {

    private boolean debugMode;
    /**
     * No builder setter exists, so the 100MB response cache stays off.
     */
    private boolean enableCache;

    private InitConfig(Builder builder) {
        this.debugMode = builder.debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public static class Builder implements IProguard {
        /**
         * Defaults to false, so build() without setDebugMode gives a non-debug config.
         */
        private boolean debugMode = false;

        public InitConfig build() {
            return new InitConfig(this);
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }
    }
}
