/*
 * Boots the game start script under Robolectric and turns the crash handlers on. It then holds the
 * main thread while the clock jumps ahead. It checks that the ANR reaches the collector, that a
 * record with the 5000 ms message is saved in the ANR directory, and that the start script still
 * reports its next line.
 */
package com.brimemex.android.library.crashsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimemex.android.library.crashsdk.sys.SysConstants;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;

/**
 * The crash SDK's ANR watchdog, which the start answer (msw 7) turns on, while the main thread of
 * the running program is held.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashSdkAnrTest {

    @Test
    public void anrWatchdogRecordsAStalledMainThread() throws Exception {
        StartScript start = StartScript.boot();
        File root = CrashSdkStartTest.handlersOn();
        // the watchdog posts its check to the main thread every 5 s; the one it posts now stays
        // pending while the test holds the main thread
        Thread.sleep(6000);

        // the main thread runs nothing while the clock moves 10 s on, as in a game call that hangs
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

        // Waits up to 15000 ms for a POST to /crash/v1/trace that carries crashType 4.
        assertNotNull("no ANR trace", AppHost.crashCollector.await("POST", "/crash/v1/trace", "\"crashType\":4", 15000));
        File crash = CrashSdkStartTest.find(new File(root, SysConstants.FileConstants.ANR_CRASH_TYPE), "SDK-ANRError:Caton at least 5000 ms.");
        assertNotNull("no ANR record", crash);
        // The run must go on after the ANR, so the later "jni getBattaryLevel" line has to contain
        // "= ".
        String next = start.line("jni getBattaryLevel");
        assertTrue(next, next.contains("= "));
    }
}
