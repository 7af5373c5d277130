/*
 * Detects main-thread stalls from missing frames: every frame callback cancels and re-posts
 * catonChecker timeoutMs ahead on a separate handler, then registers itself for the next frame. If
 * no frame arrives within timeoutMs, catonChecker builds an ANRError and calls listener.onAnr
 * once, and it is not re-armed until the next frame. Timeout and listener must be set before
 * start2, and stop() removes the frame callback and every pending message on the handler.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import com.brimemex.android.library.crashsdk.anr.ANRError;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.util.NamedHandlerFactory;

/**
 * 卡顿监控工具类
 *
 */
public class ChoreographerMonitor extends AnrMonitor implements Choreographer.FrameCallback {
    private static CrashLogger logger = CrashLogger.getLogger("CrashSDK.ANRChoreographer");
    private Handler handler;

    private Runnable catonChecker = new Runnable() {
        @Override
        public void run() {
            logger.log("UI线程卡顿了");
            if (listener != null) {
                ANRError anrError = ANRError.New(
                        "Caton at least 5000 ms.", "", false);
                listener.onAnr(anrError);
            }
        }
    };
    private boolean started = false;

    public ChoreographerMonitor() {
    }

    @Override
    public void start2() {
        if (running) {
            return;
        }
        super.start2();
        handler = new NamedHandlerFactory("ANRChoreographer").getHandler();

        // stop() clears started, so a start after stop() takes the else branch and posts a new
        // check and frame callback. This branch only removes a callback still marked as started.
        if (started) {
            Choreographer.getInstance().removeFrameCallback(this);
            started = false;
        } else {
            started = true;
            // Choreographer.getInstance() returns the calling thread's instance, so registration
            // is posted to the main Looper to hook the main thread's frames.
            new Handler(Looper.getMainLooper()).post(()->{
                handler.postDelayed(catonChecker, timeoutMs);
                Choreographer.getInstance().postFrameCallback(this);
            });
        }
    }

    @Override
    public void stop() {
        super.stop();
        Choreographer.getInstance().removeFrameCallback(this);
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void doFrame(long l) {
        // Example with 5000 ms: frames every 16 ms keep pushing the check out; if the main thread
        // blocks after a frame at t=0, the check fires at t=5000.
        handler.removeCallbacks(catonChecker);
        handler.postDelayed(catonChecker, timeoutMs);
        Choreographer.getInstance().postFrameCallback(this);
    }
}
