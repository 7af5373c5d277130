/*
 * Runs two debugging checks against a DetectConfig: a background thread that probes two fixed
 * local ports, and an immediate check of the app's debuggable flag. Either hit is passed to
 * CrashScheduler.reportAheCheat with type "7".
 */
package com.wellevia.onegameguard.utils;

import android.content.Context;

import com.wellevia.onegameguard.bean.DetectConfig;

// 调试分析检测、外挂Debug版本使用Debugger调试的行为检测和调试
public class DebugChecker {
    public static void check(Context context, DetectConfig config) {
        checkIdaDebug(config);
        checkDebuggable(context, config);
    }

    public static void checkIdaDebug(final DetectConfig config) {
        Thread detectThread = new Thread() {
            @Override
            public void run() {
                if (!config.isIdaDebug()) {
                    return;
                }

                // The || short-circuits, so the second port is probed only when the first one
                // could be bound.
                boolean findIdaPort = PortUtils.isPortInUse(23946) || PortUtils.isPortInUse(27042);

                if (findIdaPort) {
                    // 存在IDA调试
                    CrashScheduler.reportAheCheat("IDA调试", "7", "61");
                }
            }
        };
        detectThread.start();
    }

    private static void checkDebuggable(Context context, DetectConfig config) {
        if (config.isDebuggable() && EnvironmentChecker.isDebuggable(context)) {
            CrashScheduler.reportAheCheat("debug调试", "7", "64");
        }
    }

}
