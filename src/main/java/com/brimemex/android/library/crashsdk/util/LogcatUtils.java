/*
 * Captures this process's recent log lines by running the logcat command and reading its output.
 */
package com.brimemex.android.library.crashsdk.util;

import android.os.Process;

import com.brimemex.android.library.crashsdk.sys.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取本进程最近的logcat日志。
 */
public final class LogcatUtils {

    private LogcatUtils() {
    }

    /**
     * 本进程最近的200条日志；logcat不可用时为""。
     */
    public static String getLogcat() {
        StringBuilder logcat = new StringBuilder();
        try {
            // -d dumps and exits instead of following, -t limits output to Constant.maxRecords
            // lines, threadtime adds time plus process and thread ids, and --pid keeps only this
            // process.
            java.lang.Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime",
                    "-t", String.valueOf(Constant.maxRecords), "--pid=" + Process.myPid()});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    logcat.append(line).append('\n');
                }
            }
        } catch (IOException | SecurityException e) {
            // No logcat on this system: the record goes without it.
        }
        // The builder is returned after the catch, so an IOException partway keeps the lines
        // already read, each ending in \n.
        return logcat.toString();
    }
}
