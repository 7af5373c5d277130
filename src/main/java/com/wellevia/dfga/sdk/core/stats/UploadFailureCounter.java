/*
 * An in-memory failure count for client log uploads that starts again at zero in each new process.
 */
package com.wellevia.dfga.sdk.core.stats;

/**
 * 客户端日志连续上传失败次数，达到上限后本进程不再上传
 */
public class UploadFailureCounter {

    private static final int LIMIT = 5;
    private static int failures = 0;

    public static synchronized boolean isLimitReached() {
        // True after five increments with no reset; reset clears it.
        return failures >= LIMIT;
    }

    public static synchronized void reset() {
        failures = 0;
    }

    public static synchronized void increment() {
        failures++;
    }
}
