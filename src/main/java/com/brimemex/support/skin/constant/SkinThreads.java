/*
 * Switches work between the main thread and one shared background executor, which runs its tasks
 * on threads from the named factory below.
 */
package com.brimemex.support.skin.constant;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 主线程与子线程的切换
 */

public class SkinThreads {

    public static final ThreadPoolExecutor executor;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, so the effect is visible before returning;
        // otherwise it is queued on the main looper and runs later.
        if (Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    static {
        // At most one thread and a queue of five: with one task running and five waiting, the next
        // submission is refused by the default abort policy, which throws
        // RejectedExecutionException.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(5), new NamedThreadFactory("internal-",
                8));
        // Lets the idle thread exit after 60 seconds; the next task starts a new one.
        executor.allowCoreThreadTimeOut(true);
    }

    static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int priority;

        NamedThreadFactory(String namePrefix, int priority) {
            this.namePrefix = namePrefix;
            this.priority = priority;
        }

        @Override
        public final Thread newThread(Runnable r) {
            // The counter starts at 1, so names run "acme-skin-internal-1", "-2" and so on.
            Thread t = new Thread(r, "acme-skin-" + namePrefix + threadNumber.getAndIncrement());
            t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }
}
