/*
 * Estimates frames per second on the main thread from the gap between consecutive Choreographer
 * frame timestamps. start posts a frame callback that re-posts itself; each frame stores the rate
 * derived from the previous frame's time. stop removes the callback and zeroes the state, and
 * getFps returns the latest value.
 */
package com.wellevia.dfga.sdk.utils;

import android.os.Looper;
import android.view.Choreographer;

public class FpsMonitor {


    private static FpsMonitor instance;

    private Choreographer choreographer;
    private long lastFrameTimeNanos;
    private long fps = 0L;

    public static FpsMonitor getInstance() {
        if (instance == null) {
            instance = new FpsMonitor();
        }
        return instance;
    }

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // The first frame after start or stop only records its time, since there is no earlier
            // frame to measure against.
            if (FpsMonitor.this.lastFrameTimeNanos != 0) {
                final long duration = frameTimeNanos - FpsMonitor.this.lastFrameTimeNanos;
                if (duration != 0) {
                    // One second in nanoseconds divided by the frame gap, e.g. a 16666667 ns gap
                    // gives 59 after truncation.
                    FpsMonitor.this.fps = 1000000000L / duration;
                }
            }

            FpsMonitor.this.lastFrameTimeNanos = frameTimeNanos;

            // 重新注册回调
            FpsMonitor.this.choreographer.postFrameCallback(this);
        }
    };

    public void setFps(long fps) {
        this.fps = fps;
    }

    public void start() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // 只能在主线程执行
            return;
        }

        // Every main-thread call posts the callback, so a start after stop measures again.
        if (this.choreographer == null) {
            this.choreographer = Choreographer.getInstance();
        }
        // 为防止start被调用多次，避免回调重复注册留个保险手段
        choreographer.removeFrameCallback(frameCallback);
        choreographer.postFrameCallback(frameCallback);
    }

    public void stop() {
        if (choreographer != null) {
            choreographer.removeFrameCallback(frameCallback);
            lastFrameTimeNanos = 0L;
            fps = 0L;
        }
    }

    public long getFps() {
        return fps;
    }
}
