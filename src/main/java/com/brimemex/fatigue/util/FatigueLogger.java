/*
 * Thin wrapper that sends every fatigue SDK message to Log.d under the caller's tag.
 */
package com.brimemex.fatigue.util;

import android.util.Log;

/**
 * 疲劳SDK日志
 */
public final class FatigueLogger {

    private FatigueLogger() {
    }

    /**
     * 输出日志
     * @param tag 标签
     * @param msg 内容
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
