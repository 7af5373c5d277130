/*
 * The timer is driven by start and cancel: start records the stop time and posts the first
 * message, and cancel sets the flag and drops queued messages. The interval, stop time and cancel
 * flag are package-visible, which lets CountDownHandler in the same package reach them.
 */
package com.evdavan.sdk.util;

import android.os.SystemClock;

/**
 * Counts down to a time in the future on the thread that created it; CountDownHandler does the
 * waiting, calls onTick each interval and onFinish at the end.
 */
public abstract class CountDownTimer {

    private static final int MSG = 1;

    private final long millisInFuture;
    final long countdownInterval;
    long stopTimeInFuture;
    boolean cancelled = false;
    private final CountDownHandler handler = new CountDownHandler(this);

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    public synchronized final CountDownTimer start() {
        cancelled = false;
        // A zero or negative duration finishes at once, on the caller's thread and without any
        // onTick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        // elapsedRealtime is not changed by wall-clock adjustments, so the stop time holds even if
        // the user changes the clock.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
