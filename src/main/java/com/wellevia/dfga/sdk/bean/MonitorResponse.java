/*
 * Holds the monitor settings returned by the server. Both values are Integers with no setters or
 * defaults, so they are null when the answer leaves them out, and callers must check before
 * unboxing.
 */
package com.wellevia.dfga.sdk.bean;

/**
 * 服务器下发的监控（网络纠错日志）配置
 */
public class MonitorResponse {

    private MonitorSettings data;

    public MonitorSettings getData() {
        return data;
    }

    public static class MonitorSettings {
        private Integer intervalTime;
        private Integer piece;

        public Integer getIntervalTime() {
            return intervalTime;
        }

        public Integer getPiece() {
            return piece;
        }
    }
}
