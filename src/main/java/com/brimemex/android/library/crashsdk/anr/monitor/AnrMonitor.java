/*
 * Base for stall monitors: holds the timeout and listener that subclasses read once started, and a
 * volatile running flag that start2 sets and stop clears, read across threads.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

public abstract class AnrMonitor {
    protected int timeoutMs;

    protected AnrListener listener;

    protected volatile boolean running = false;

    public void setTimeout(int intervalMs) {
        this.timeoutMs = intervalMs;
    }

    public void stop() {
        this.running = false;
    }

    public void setListener(AnrListener listener) {
        this.listener = listener;
    }

    public void start2() {
        this.running = true;
    }
}
