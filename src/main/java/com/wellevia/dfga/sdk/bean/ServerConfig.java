/*
 * Holds the reporting settings returned by the server, wrapped in data. All six values are
 * Integers with no setters or defaults, so each is null when the server omits it.
 */
package com.wellevia.dfga.sdk.bean;

/**
 * 服务器下发的上报配置
 */
public class ServerConfig {

    private IntervalConfig data;

    public IntervalConfig getData() {
        return data;
    }

    /**
     * Every getter returns the boxed value as parsed, so a missing entry comes back as null rather
     * than 0. Unboxing it directly, for example to compare sendLimit, would throw
     * NullPointerException.
     */
    public static class IntervalConfig {
        private Integer intervalTime;
        private Integer piece;
        private Integer deviceSendIntervalTime;
        private Integer collateSdkVersion;
        private Integer sendLimit;
        private Integer collateAppVersion;

        public Integer getIntervalTime() {
            return intervalTime;
        }

        public Integer getPiece() {
            return piece;
        }

        public Integer getDeviceSendIntervalTime() {
            return deviceSendIntervalTime;
        }

        public Integer getCollateSdkVersion() {
            return collateSdkVersion;
        }

        public Integer getSendLimit() {
            return sendLimit;
        }

        public Integer getCollateAppVersion() {
            return collateAppVersion;
        }
    }
}
