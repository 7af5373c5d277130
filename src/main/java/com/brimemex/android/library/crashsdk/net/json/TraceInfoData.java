/*
 * Wraps a single crash type int in an object with value-based equals, hashCode and toString.
 */
package com.brimemex.android.library.crashsdk.net.json;

import java.util.Objects;

public class TraceInfoData implements JsonData {
    /**
     * 崩溃类型.
     */
    private int crashType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || TraceInfoData.class != o.getClass()) return false;
        TraceInfoData that = (TraceInfoData) o;
        // Two instances are equal exactly when their crash types are the same int. A fresh
        // instance holds 0.
        return crashType == that.crashType;
    }

    /**
     * 获取崩溃类型.
     *
     * @return 崩溃类型
     */
    public int getCrashType() {
        return crashType;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the int, which keeps the hash consistent with equals.
        return Objects.hash(crashType);
    }

    /**
     * 设置崩溃类型.
     *
     * @param type 崩溃类型
     */
    public void setCrashType(int type) {
        this.crashType = type;
    }

    @Override
    public String toString() {
        return "TraceInfoData{"
            + "crashType=" + crashType
            + '}';
    }
}
