/*
 * Receives stall reports from monitors, and notice when a monitor's wait is interrupted.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

import com.brimemex.android.library.crashsdk.anr.ANRError;

/**
 * ANR监控监听者。
 *
 */
public interface AnrListener {
    void onAnr(ANRError anrError);

    void onInterrupted(AnrMonitor monitor, InterruptedException exception);
}
