/*
 * Buffers timestamped messages per tag in a static map and writes them out together on flush,
 * which also drops that tag's buffer. Both methods lock on the class.
 */
package com.tortatix.activity.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 tag 收集带时间的关键步骤，flush 时一次输出并清空。
 */
public class TraceLogger {

    public static final String TAG = "wp_act_trace";

    private static final Map<String, List<String>> traces = new HashMap<>();

    public static synchronized void log(String tag, String msg) {
        List<String> lines = traces.get(tag);
        if (lines == null) {
            lines = new ArrayList<>();
            traces.put(tag, lines);
        }
        // Each line starts with the epoch milliseconds of the log call, not of the flush.
        lines.add(System.currentTimeMillis() + " " + msg);
    }

    public static synchronized void flush(String tag) {
        List<String> lines = traces.remove(tag);
        // Flushing an unknown or already flushed tag does nothing, and the lines appear only when
        // Logger's debug flag is on.
        if (lines == null) return;
        for (String line : lines) {
            Logger.d(tag, line);
        }
    }
}
