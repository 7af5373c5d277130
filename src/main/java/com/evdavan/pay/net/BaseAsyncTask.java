/*
 * Runs one piece of work in three stages: onPreExecute on the calling thread, doInBackground on an
 * Executor and onPostExecute posted to the main looper. A task object runs once, guarded by
 * started. The shared cancelled flag is checked before the hand-off, before doInBackground and
 * again on the main thread. DEFAULT_EXECUTOR passes tasks into THREAD_POOL_EXECUTOR one at a time,
 * so tasks started with plain execute never overlap.
 */
package com.evdavan.pay.net;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AsyncTask in the SDK's own copy: onPreExecute runs on the calling thread, doInBackground on the
 * chosen executor and onPostExecute on the main thread. A cancelled task skips onPostExecute.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are numbered from 1 over the pool's whole life, e.g. "BaseAsyncTask #1",
            // "BaseAsyncTask #2", which tells them apart in thread dumps.
            return new Thread(runnable, "BaseAsyncTask #" + count.getAndIncrement());
        }
    };

    /**
     * Runs tasks in parallel.
     */
    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(10), THREAD_FACTORY);

    /**
     * Runs tasks one after another on the thread pool.
     */
    public static final Executor DEFAULT_EXECUTOR = new Executor() {
        // Holds the wrapped tasks not yet handed to the pool; active is the wrapper now running,
        // or null when this executor is idle.
        private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
        private Runnable active;

        @Override
        public synchronized void execute(final Runnable runnable) {
            tasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } finally {
                        // In finally so a task that throws still starts the next one; otherwise
                        // the queue would stop for good.
                        scheduleNext();
                    }
                }
            });
            // Only an idle executor starts the queue itself: if three more execute calls arrive
            // while one task runs, they just queue, and each finishing wrapper starts the next.
            if (active == null) {
                scheduleNext();
            }
        }

        // Synchronized on the same executor object as execute, so tasks and active never change
        // from two threads at once.
        private synchronized void scheduleNext() {
            active = tasks.poll();
            if (active != null) {
                THREAD_POOL_EXECUTOR.execute(active);
            }
        }
    };

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final AtomicBoolean started = new AtomicBoolean();

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    /**
     * Same as execute, for subclasses that declare their own execute().
     */
    public final BaseAsyncTask<Params, Progress, Result> executeDefault(Params... params) {
        return executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    /**
     * A task runs once; a second call throws.
     */
    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // compareAndSet tests and sets in one step, so when two threads call execute together only
        // one gets past.
        if (!started.compareAndSet(false, true)) {
            throw new IllegalStateException("Cannot execute task: the task has already been executed");
        }
        onPreExecute();
        // onPreExecute may cancel the task; it then never reaches the executor.
        if (isCancelled()) {
            return this;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A cancel that lands before the pool runs this skips doInBackground and gives a
                // null result.
                final Result result = isCancelled() ? null : doInBackground(params);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again here because cancel may arrive while doInBackground runs
                        // or while this post waits in the main queue.
                        if (!isCancelled()) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    /**
     * Marks the task cancelled. A doInBackground already running is not interrupted; it finishes
     * and its result is dropped.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Returns true only for the first call; later calls return false and change nothing.
        return cancelled.compareAndSet(false, true);
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }
}
