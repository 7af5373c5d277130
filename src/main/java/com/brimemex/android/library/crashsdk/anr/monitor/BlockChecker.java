/*
 * Measures whether the Handler's thread runs a posted probe within timeoutMs. start() marks the
 * probe pending, records startTime and posts this Runnable; run() on that thread clears the
 * pending flag and restores the timeout; isBlocked() reports a stall when the probe is still
 * pending after currentTimeout.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

import android.os.Handler;
import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.log.CrashLogger;

/**
 * 用于检查线程是否卡顿的帮助类，内部会判断主线程状态,用于外部多种方式的卡顿判定。
 *
 */
public class BlockChecker implements Runnable {
    private final Handler handler;

    private final long timeoutMs;

    private long startTime;

    /**
     * Starts true so the first start() posts a probe; while false, start() neither reposts nor
     * moves startTime.
     */
    private volatile boolean runSuccess = true;


    public BlockChecker(Handler handler, long timeoutMs) {
        this.handler = handler;
        this.timeoutMs = timeoutMs;
        currentTimeout = timeoutMs;
    }

    private volatile long currentTimeout;

    private final CrashLogger logger = CrashLogger.getLogger("ANRWatchDogRunnable");

    /**
     * @return 当前线程是否在循环周期内卡顿超时了
     */
    public boolean isBlocked() {
        final long interval = SystemClock.uptimeMillis() - startTime;
        logger.log("isBlock interval:" + interval + "ms,mRunSuccess:" + runSuccess);
        // Example with timeoutMs 5000: a probe posted at t=0 never runs, so at t=5000 this returns
        // true; at t=10000 the interval 10000 is below the raised timeout, so it returns false
        // until run() resets it.
        final boolean blocked = !runSuccess && interval >= currentTimeout;
        if (blocked) {
            // 本次卡顿已上报，主线程恢复执行前不再重复判定为卡顿。
            currentTimeout = Integer.MAX_VALUE;
        }
        return blocked;
    }

    /**
     * 通使用Handler#post(Runnable)来计时主线程是否会执行到run函数。
     * <p>
     * 判断注意事项: 1、(当前时间-startTime)>=预期超时时间； 2、runSuccess为false表示主线程尚未执行到run函数。
     */
    public void start() {
        if (!runSuccess) {
            return;
        }
        // 标识当前线程的执行情况。
        runSuccess = false;
        // 记录开始时间。
        startTime = SystemClock.uptimeMillis();
        // 主线程执行该Runnable。
        handler.post(this);
    }

    @Override
    public void run() {

        runSuccess = true;
        currentTimeout = timeoutMs;
    }

}
