/*
 * Plants a saved Java crash and its environment file in the app's data directory before the
 * Application exists, then points the app at a fresh collector with switch 3 and boots. It expects
 * the dump as a PUT, an attach naming that upload, both files deleted, and no ANR directory
 * created.
 */
package com.brimemex.android.library.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.brimemex.android.library.crashsdk.stub.CrashCollector;
import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.brimemex.android.library.crashsdk.sys.SysConstants;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A crash the last run saved is uploaded (COS PUT, then attach) when the next start's answer turns
 * the handlers on; the collector's switch is set first, to msw 3 (no ANR watchdog).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashSdkNextStartTest {

    @Test
    public void savedCrashIsUploadedAtTheNextStart() throws Exception {
        // the app's data directory, before the Application is made
        File files = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.tortatix.zhuxian-dataDir").toFile(), "files");
        File dir = new File(files, SysConstants.FileConstants.ROOT_DIR + "/" + SysConstants.FileConstants.JAVA_CRASH_TYPE);
        // The crash file and the environment file share one base name; the environment file sits
        // in a subdirectory.
        File crash = new File(dir, "20240102030405.crash");
        File env = new File(dir, "environment/20240102030405.env");
        write(crash, "java.lang.NullPointerException: saved by the last run");
        write(env, "{\"groupId\":\"\",\"crashTimestamp\":1704135845,\"extraFileState\":\"2,\"}");
        // The collector is created and set before boot, so it is in place when the start sends its
        // requests.
        AppHost.crashCollector = CrashCollector.start();
        AppHost.crashCollector.setSwitch(3);

        StartScript.boot();

        // This confirms that the planted files sit in the directory the SDK's context uses.
        assertEquals(files, CrashCore.sContext.getFilesDir());
        // The day segment of the path repeats the first eight digits of the saved file name.
        CrashCollector.Received put = AppHost.crashCollector.await("PUT", "/crash/dump/20240102/zhuxian/android/1/",
                "saved by the last run", 15000);
        assertNotNull("dump never reached COS", put);
        // The attach must carry the PUT path without its leading slash.
        assertNotNull("no attach", AppHost.crashCollector.await("POST", "/crash/v1/attach", put.path.substring(1), 10000));
        // Deletion follows the upload and is not immediate, so the test polls every 50 ms for up
        // to 5 s.
        long end = System.currentTimeMillis() + 5000;
        while ((crash.exists() || env.exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(crash.exists());
        assertFalse(env.exists());
        // With switch 3 the ANR watchdog is off, so its directory must not appear.
        assertFalse(new File(files, SysConstants.FileConstants.ROOT_DIR + "/" + SysConstants.FileConstants.ANR_CRASH_TYPE).exists());
    }

    private static void write(File file, String text) throws IOException {
        // This also creates the environment subdirectory; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
