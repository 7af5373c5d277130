/*
 * Builds an Error that describes a stall. Each chosen thread becomes a Throwable whose stack trace
 * is that thread's captured stack, and these are chained through their causes with the main thread
 * outermost. printStackTrace therefore shows the main thread first and the other threads as
 * further Caused by sections. The error itself carries an empty stack trace.
 */
package com.brimemex.android.library.crashsdk.anr;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 卡顿/ANR错误：cause链中每个线程一个Throwable，打印时输出所选线程的堆栈，主线程在最外层。
 */
public final class ANRError extends Error {
    private static final long serialVersionUID = 1L;

    private ANRError(String detailMessage, ThreadSnapshot._Thread snapshots) {
        super("SDK-" + "ANRError" + ":" + detailMessage, snapshots);
    }

    /**
     * @param message 卡顿描述
     * @param keyFilter 只保留名称以此前缀开头的线程（主线程总是保留）
     * @param keepEmptyStackTrace 是否保留没有堆栈的线程
     * @return 包含各线程堆栈的错误对象
     */
    public static ANRError New(String message, String keyFilter, boolean keepEmptyStackTrace) {
        final Thread mainThread = Looper.getMainLooper().getThread();

        // The main thread sorts last, so it is wrapped last and printed first.
        Map<Thread, StackTraceElement[]> snapshots = new TreeMap<>(new Comparator<Thread>() {
            @Override
            public int compare(Thread lhs, Thread rhs) {
                if (lhs == rhs) {
                    return 0;
                }
                if (lhs == mainThread) {
                    return 1;
                }
                if (rhs == mainThread) {
                    return -1;
                }
                return rhs.getName().compareTo(lhs.getName());
            }
        });

        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The main thread is skipped here and added below, so it is kept whatever keyFilter
            // is, even with an empty stack.
            if (entry.getKey() == mainThread || !entry.getKey().getName().startsWith(keyFilter)) {
                continue;
            }
            if (keepEmptyStackTrace || entry.getValue().length > 0) {
                snapshots.put(entry.getKey(), entry.getValue());
            }
        }
        snapshots.put(mainThread, mainThread.getStackTrace());

        ThreadSnapshot._Thread cause = null;
        // Walking in ascending order wraps each snapshot around the previous one. For threads a, b
        // and c plus main, the map order is c, b, a, main. The chain built is main, caused by a,
        // caused by b, caused by c, which is the printed order.
        for (Map.Entry<Thread, StackTraceElement[]> entry : snapshots.entrySet()) {
            ThreadSnapshot snapshot = new ThreadSnapshot(entry.getKey().getName() + " (state = " + entry.getKey().getState() + ")", entry.getValue());
            cause = snapshot.new _Thread(cause);
        }
        return new ANRError(message, cause);
    }

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    private static class ThreadSnapshot implements Serializable {
        private final String mName;
        private final StackTraceElement[] mStackTrace;

        private ThreadSnapshot(String name, StackTraceElement[] stackTrace) {
            mName = name;
            mStackTrace = stackTrace;
        }

        private class _Thread extends Throwable {
            private _Thread(_Thread cause) {
                super(mName, cause);
            }

            @Override
            public Throwable fillInStackTrace() {
                setStackTrace(mStackTrace);
                return this;
            }
        }
    }
}
