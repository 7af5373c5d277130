/*
 * Drives the app's own start through StartScript.boot and checks the crash SDK in two places: the
 * requests the crash collector receives and the files the SDK writes. The first test waits for the
 * signed start request. It then uses handlersOn, which polls until CrashCore has a context and the
 * ANR directory exists. The second test sends script lines that add extra info and throw a Java
 * crash. It waits for the trace report, then uses find to poll the Java crash directory for the
 * record and reads that record's environment file. Both helpers poll against a deadline because
 * the SDK writes its files on other threads.
 */
package com.brimemex.android.library.crashsdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brimemex.android.library.crashsdk.stub.CrashCollector;
import com.brimemex.android.library.crashsdk.sys.CrashCore;
import com.brimemex.android.library.crashsdk.sys.SysConstants;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.StartScript;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The crash SDK as the program starts it (OneSDKApplication, app id/key from the manifest) against
 * the crash collector stand-in that the start points it at. The SDK starts once per process: the
 * later test of this class shares the first one's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashSdkStartTest {

    @Test
    public void bootSendsASignedStartAndItsSwitchTurnsTheHandlersOn() throws Exception {
        StartScript.boot();

        // await blocks for up to 15 s for a POST to the start path whose body contains the appId
        // text, and returns null if none arrives.
        CrashCollector.Received start = AppHost.crashCollector.await("POST", "/crash/v1/start", "\"appId\":\"zhuxian\"", 15000);
        assertNotNull("no start request", start);
        // The sign field must be exactly 32 lowercase hex characters; the whole body is the
        // failure message, so a bad request shows in full.
        assertTrue(start.body, new JSONObject(start.body).getString("sign").matches("[0-9a-f]{32}"));
        // msw 7 of the collector: the Java handler and, last, the ANR watchdog
        File root = handlersOn();
        assertTrue(new File(root, SysConstants.FileConstants.ANR_CRASH_TYPE).isDirectory());
    }

    @Test
    public void javaCrashFromAGameCallIsRecordedAndTracedAndTheStartGoesOn() throws Exception {
        StartScript start = StartScript.boot();
        File root = handlersOn();

        start.line("call com.brimemex.android.library.crashsdk.sys.CrashCore addExtraInfo roleId r-42");
        // line returns the script's output for the call, and that output must name the
        // NullPointerException that the crash example threw.
        String out = start.line("call com.brimemex.android.library.crashsdk.javacrash.test.JavaCrashExample crash NULL_POINTER_EXCEPTION");

        assertTrue(out, out.contains("NullPointerException"));
        assertNotNull("no trace", AppHost.crashCollector.await("POST", "/crash/v1/trace", "\"crashType\":1", 10000));
        File crash = find(new File(root, SysConstants.FileConstants.JAVA_CRASH_TYPE), "NullPointerCrash");
        assertNotNull("no crash file", crash);
        // The record's name without its extension names its environment file, e.g. abc.crash leads
        // to environment/abc.env.
        String name = crash.getName().substring(0, crash.getName().lastIndexOf('.'));
        JSONObject env = new JSONObject(read(new File(crash.getParentFile(), "environment/" + name + ".env")));
        assertTrue(env.toString(), env.getString("extraInfo").contains("r-42"));
        // A further JNI line still returns a "= " result, which shows the start kept running after
        // the Java crash.
        String next = start.line("jni getBattaryLevel");
        assertTrue(next, next.contains("= "));
    }

    /**
     * The crash SDK's root, once the handlers of the start answer are in place (the ANR one last).
     */
    static File handlersOn() throws InterruptedException {
        // One 15 s deadline covers both waits, so a slow context leaves less time for the ANR
        // directory to appear.
        long end = System.currentTimeMillis() + 15000;
        while (CrashCore.sContext == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        File root = new File(CrashCore.sContext.getFilesDir(), SysConstants.FileConstants.ROOT_DIR);
        while (!new File(root, SysConstants.FileConstants.ANR_CRASH_TYPE).isDirectory() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        return root;
    }

    static File find(File dir, String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The do-while scans the directory at least once and rescans every 50 ms for up to 5 s; it
        // returns null if no match ever appears.
        do {
            File[] files = dir.listFiles();
            // listFiles gives null while the directory does not exist yet; the empty array keeps
            // the loop polling until the directory appears.
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile() && read(file).contains(text)) {
                    return file;
                }
            }
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static String read(File file) throws IOException {
        // Reads the whole file at once and decodes it as UTF-8, so a record written in several
        // pieces is matched as one text.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
