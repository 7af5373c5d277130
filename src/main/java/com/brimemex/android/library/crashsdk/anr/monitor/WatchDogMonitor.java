/*
 * Runs a dedicated thread that probes the main thread through a BlockChecker every timeoutMs and
 * reports stalls to listener. start2 creates the checker from the current timeoutMs and starts the
 * thread; the loop runs while running is true, so stop() ends it after the current sleep. An
 * interrupt during sleep is passed to listener.onInterrupted and ends the thread.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.android.library.crashsdk.anr.ANRError;
import com.brimemex.android.library.crashsdk.log.CrashLogger;

/**
 * 原理: 起一个线程一直循环
 * 1、向主线程Handler投递一个Runnable，等待一段时间；
 * 2、之后判断该Runnable是否已经在上一个周期中执行；没有表示卡顿，有表示继续。
 */

public final class WatchDogMonitor extends AnrMonitor implements Runnable {
    private static CrashLogger logger = CrashLogger.getLogger("ANRWatchDog");
    /**
     * 卡顿check逻辑
     */
    private BlockChecker blockChecker;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * With this true the debugger check below is skipped, so stalls are reported even while a
     * debugger is attached.
     */
    private boolean ignoreDebugger = true;

    public WatchDogMonitor() {
    }

    @Override
    public void start2() {
        if (running) {
            return;
        }
        super.start2();

        blockChecker = new BlockChecker(mainHandler, timeoutMs);
        new Thread(this, "ANRWatchDog").start();
    }

    @Override
    public void stop() {
        this.running = false;
    }

    @Override
    public void run() {
        while (this.running) {
            // 开启一个定时检查周期
            blockChecker.start();
            try {
                logger.log("ANRWatchDog sleep");
                Thread.sleep(this.timeoutMs);
            } catch (final InterruptedException e) {
                AnrListener mInterruptionListener = listener;
                if (mInterruptionListener != null) {
                    mInterruptionListener.onInterrupted(this, e);
                }
                return;
            }
            // 本周期内是否卡顿到超时了。
            if (blockChecker.isBlocked() && this.running) {
                if (!this.ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                    logger.e("ANRWatchdog：An ANR was detected but ignored because the debugger is connected (you can prevent this with setIgnoreDebugger(true))");
                    continue;
                }

                final ANRError anrError = ANRError.New("Caton at least 5000 ms.", "", false);
                // listener is copied to a local so the null check and the call use the same
                // reference.
                AnrListener mainListener = this.listener;
                if (mainListener != null) {
                    mainListener.onAnr(anrError);
                }
            }
        }
        logger.log("ANRWatchDog abnormal finish!");
    }
}
