/*
 * Detects long main-thread messages by installing itself as the main Looper's message-logging
 * Printer. The Looper prints a line starting with '>' before dispatching each message and one
 * starting with '<' after it, so println arms catonChecker timeoutMs ahead on the first and
 * cancels it on the second. A message still running after timeoutMs lets catonChecker call
 * listener.onAnr.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Printer;

import com.brimemex.android.library.crashsdk.anr.ANRError;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.util.NamedHandlerFactory;

/**
 * 卡顿监控工具类
 *
 */
public class LooperMonitor extends AnrMonitor implements Printer {
    private static CrashLogger logger = CrashLogger.getLogger("CrashSDK.ANRLooperPrinter");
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

    public LooperMonitor() {
    }

    private void scheduleCatonCheck() {
        handler.postDelayed(catonChecker, timeoutMs);
    }

    private void cancelCatonCheck() {
        handler.removeCallbacks(catonChecker);
    }

    @Override
    public void start2() {
        if (running) {
            return;
        }
        super.start2();
        handler = new NamedHandlerFactory("ANRLooperPrinter").getHandler();
        // A Looper holds one logging Printer, so this replaces any Printer already set on the main
        // Looper.
        Looper.getMainLooper().setMessageLogging(this);
    }

    @Override
    public void stop() {
        // The Printer is removed here, so println stops scheduling checks after stop.
        Looper.getMainLooper().setMessageLogging(null);
        // handler is null when stop() runs before start2.
        if (handler != null) {
            cancelCatonCheck();
        }
        super.stop();
    }

    @Override
    public void println(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Example with 5000 ms: a message taking 3000 ms is cancelled in time, while one taking
        // 6000 ms lets the check fire at 5000.
        if (s.startsWith(">")) {
            scheduleCatonCheck();
        }
        if (s.startsWith("<")) {
            cancelCatonCheck();
        }
    }
}
