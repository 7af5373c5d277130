/*
 * Runs tasks on a shared cached thread pool, which reuses idle threads and creates new ones when
 * all are busy, so a task never waits behind another one.
 */
package com.wellevia.dfga.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行器
 */
public class AsyncRunner {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
