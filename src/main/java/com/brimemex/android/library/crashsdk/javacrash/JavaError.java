/*
 * Builds a crash error that carries stack snapshots of many threads. New collects all live
 * threads, filters them by name prefix and by whether their stack is empty, always adds the main
 * thread, and adds the failing thread with the innermost cause's frames, ordering them with a
 * custom comparator. Each snapshot becomes a Throwable whose stack is that thread's frames, and
 * the snapshots are chained as causes, so printing the JavaError walks every thread in turn. The
 * JavaError keeps no frames of its own.
 */
package com.brimemex.android.library.crashsdk.javacrash;

import android.os.Looper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class JavaError extends Error {
    private static final long serialVersionUID = 1L;
    private static com.brimemex.android.library.crashsdk.log.CrashLogger logger = com.brimemex.android.library.crashsdk.log.CrashLogger.getLogger("JavaError");

    private JavaError(String detailMessage, ThreadSnapshot._Thread snapshots) {
        super("SDK-" + "JavaError" + ":" + detailMessage, snapshots);
    }

    /**
     *
     * @param thread 出错的线程
     * @param throwable 错误对象
     * @param keyFilter 只保留名称以此前缀开头的线程。
     * @param keepEmptyStackTrace 是否保留没有堆栈的线程
     * @return 包含各线程堆栈的错误对象
     */
    static JavaError New(
            Thread thread,
            Throwable throwable,
            String keyFilter,
            boolean keepEmptyStackTrace) {

        final Thread currentThread = thread;
        final Thread mainThread = Looper.getMainLooper().getThread();

        // The main thread compares greater than the others, so it sorts after them; remaining
        // threads sort by name in reverse, e.g. "b" comes before "a".
        Map<Thread, StackTraceElement[]> snapshots = new TreeMap<>(new Comparator<Thread>() {
            @Override
            public int compare(Thread lhs, Thread rhs) {
                if (lhs == rhs) {
                    return 0;
                }

                // We want the current thread to be first
                if (currentThread != null && (lhs == currentThread || rhs == currentThread)) {
                    return 1;
                }

                // We want the main thread to be first
                if (lhs == mainThread) {
                    return 1;
                }
                if (rhs == mainThread) {
                    return -1;
                }

                return rhs.getName().compareTo(lhs.getName());
            }
        });

        Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
        for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
            logger.debug("Thread：" + entry.getKey().getName());
            // Threads are matched by name, so any other thread sharing the failing thread's name
            // is skipped too; the failing thread is added later with the exception's frames
            // instead of its live stack.
            if (entry.getKey().getName().equals(currentThread.getName())) {
                continue;
            }

            boolean shouldIncluded;
            if (!entry.getKey().getName().startsWith(keyFilter)) {
                shouldIncluded = false;
            } else {
                // Don't include thread with empty stack trace
                shouldIncluded = keepEmptyStackTrace || entry.getValue().length > 0;
            }

            if (shouldIncluded) {
                snapshots.put(entry.getKey(), entry.getValue());
            }
        }

        // Always include the main thread
        if (currentThread != mainThread && !snapshots.containsKey(mainThread)) {
            // This stack is read live here, unlike the others, which come from the earlier
            // getAllStackTraces snapshot.
            snapshots.put(mainThread, mainThread.getStackTrace());
        }

        // Try to get the innermost exception/error
        while (throwable != null && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        StackTraceElement[] jStackTrace = throwable.getStackTrace();
        // Always include the current one
        snapshots.put(currentThread, jStackTrace);

        ThreadSnapshot._Thread cause = null;
        for (Map.Entry<Thread, StackTraceElement[]> entry : snapshots.entrySet()) {
            ThreadSnapshot snapshot = new ThreadSnapshot(describeThread(entry.getKey()), entry.getValue());
            // Each new snapshot wraps the previous one as its cause, so the last map entry ends up
            // outermost and the first ends up deepest; an order of b then a gives a caused by b.
            cause = snapshot.new _Thread(cause);
        }
        return new JavaError(throwable.toString(), cause);
    }

    private static String describeThread(Thread t) {
        return t.getName() + " (state = " + t.getState() + ")";
    }

    @Override
    public Throwable fillInStackTrace() {
        // Clears its own frames so that printed output goes straight to the thread chain.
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

        /**
         * An inner class, so fillInStackTrace, which the Throwable constructor calls, can read the
         * enclosing snapshot's fields, which are set before the inner object is created.
         */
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
