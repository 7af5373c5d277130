/*
 * Starts the crash SDK once, in the first setUp, with DeveloperAPI.sServerUrl pointed at a
 * CrashCollector. setUp waits for the start request and the ANR directory, and the static
 * collector and root fields carry that start to every later test. Tests throw crashes on their own
 * threads, or plant pending crash and environment files under root and run a JavaCrashReporter
 * built by ProxyHandlerFactory. Others call CrashJniBridge.onSignalCatch with fresh native and
 * SIGQUIT handlers. Each test then checks the files and the requests the collector or a
 * MockWebServer received. tearDown releases the ANR tracer, restores the default handler and stops
 * the collector.
 */
package com.brimemex.android.library.crashsdk.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import com.brimemex.android.library.crashsdk.anr.monitor.AnrTracer;
import com.brimemex.android.library.crashsdk.javacrash.JavaCrashHandler;
import com.brimemex.android.library.crashsdk.javacrash.JavaCrashReporter;
import com.brimemex.android.library.crashsdk.javacrash.test.JavaCrashExample;
import com.brimemex.android.library.crashsdk.jni.CrashJniBridge;
import com.brimemex.android.library.crashsdk.nativecrash.NativeCrashHandler;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.open.DeveloperAPI;
import com.brimemex.android.library.crashsdk.open.UserStrategy;
import com.brimemex.android.library.crashsdk.sigquit.SigQuitCrashHandler;
import com.brimemex.android.library.crashsdk.stub.CrashCollector;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowSystemClock;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The crash SDK started as its callers start it (CrashCore.init with a UserStrategy), against the
 * crash collector stand-in, which the SDK reaches through DeveloperAPI.sServerUrl. The SDK starts
 * once per process, so the first test starts it and the others share it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = CrashCoreTest.ShadowDeviceActivityManager.class)
public class CrashCoreTest {

    /**
     * Set before the SDK's handler so that the crashes the SDK passes on end here, not in the JVM.
     */
    private static final BlockingQueue<Throwable> passedOn = new LinkedBlockingQueue<>();

    static {
        // The static block runs at class load, before setUp starts the SDK, so this handler is
        // already the default when the SDK installs its own.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // The queue is unbounded, so add never blocks the crashing thread; crashOnAThread
                // clears this queue and then polls it.
                passedOn.add(throwable);
            }
        });
    }

    /**
     * Robolectric's ActivityManager answers null to these two calls; this one answers as a device
     * does: the list of processes in an error state a test sets, and a memory info per pid.
     */
    @Implements(ActivityManager.class)
    public static class ShadowDeviceActivityManager extends ShadowActivityManager {
        /**
         * The field is volatile so a list a test sets is seen by whichever thread asks the
         * ActivityManager; the empty default means no process is in an error state.
         */
        static volatile List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = Collections.emptyList();

        @Implementation
        protected List<ActivityManager.ProcessErrorStateInfo> getProcessesInErrorState() {
            return processesInErrorState;
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns one empty MemoryInfo per pid, in pid order: two pids give two entries, and
            // an empty pid array gives an empty result.
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
            }
            return infos;
        }
    }

    private static CrashCollector collector;
    private static File root;

    @Before
    public void setUp() throws Exception {
        // collector is null only before the first test runs; every later test returns here and
        // shares the SDK already started.
        if (collector != null) {
            return;
        }
        collector = CrashCollector.start();
        // The URL must be set before init, so that the start request goes to the collector.
        DeveloperAPI.INSTANCE.sServerUrl = collector.getBaseUrl();
        Context context = RuntimeEnvironment.getApplication();
        CrashCore.INSTANCE.init(context, NetCoreAPI.Net.NET_MAINLAND,
                new UserStrategy("crash-test-app", "crash-test-key").setGroupID("group-7"));
        // The empty body filter accepts any start request; the result is not checked, and the ANR
        // directory wait below bounds how long the tests wait.
        collector.await("POST", "/crash/v1/start", "", 10000);
        root = new File(context.getFilesDir(), SysConstants.FileConstants.ROOT_DIR);
        // The ANR handler is the last one the start reply turns on.
        long end = System.currentTimeMillis() + 10000;
        // If the directory never appears, the loop gives up silently after 10 s and the tests run
        // anyway.
        while (!new File(root, SysConstants.FileConstants.ANR_CRASH_TYPE).isDirectory() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @AfterClass
    public static void tearDown() {
        // The tracer is released and the SDK's handler replaced before the collector stops, so no
        // late report is sent to a stopped server.
        AnrTracer.getInstance().release();
        JavaCrashHandler.getInstance().restoreDefaultHandler();
        collector.stop();
    }

    @Test
    public void testTriggerCrashIsRecordedWithItsRootCause() throws Exception {
        // The example throws an UndeclaredThrowableException, yet the record must contain the
        // ArithmeticException message, so the record includes the cause chain as well as the outer
        // throwable.
        Throwable crash = crashOnAThread(new Runnable() {
            @Override
            public void run() {
                JavaCrashExample.INSTANCE.crash(JavaCrashExample.JavaCrashType.UNDECLARED_THROWABLE_EXCEPTION);
            }
        });

        assertTrue(crash instanceof UndeclaredThrowableException);
        assertNotNull(findCrashFile(SysConstants.FileConstants.JAVA_CRASH_TYPE, "ArithmeticException: / by zero"));
    }

    @Test
    public void pendingCrashIsPutToCosAndAttached() throws Exception {
        File crashDir = new File(root, SysConstants.FileConstants.JAVA_CRASH_TYPE);
        // The crash file and its environment file share a base name; the environment JSON supplies
        // the groupId, timestamp and extraFileState that the attach report carries.
        File crashFile = new File(crashDir, "20240102030405.crash");
        File envFile = new File(crashDir, "environment/20240102030405.env");
        write(crashFile, "pending crash stack");
        write(envFile, "{\"groupId\":\"group-7\",\"crashTimestamp\":1704135845,\"extraFileState\":\"2,\"}");

        // A fresh reporter built by the proxy factory picks up the planted pending files when init
        // runs and uploads them.
        new ProxyHandlerFactory().createProxy(JavaCrashReporter.class).init();

        // The expected PUT path holds the first eight digits of the file name and the app id given
        // to UserStrategy, and the body must be the crash file's text.
        CrashCollector.Received put = collector.await("PUT", "/crash/dump/20240102/crash-test-app/android/1/2.1.0.0/",
                "pending crash stack", 10000);
        assertNotNull("dump never reached COS", put);
        // The attach report must name the uploaded object, which is the PUT path without its
        // leading slash.
        CrashCollector.Received attach = collector.await("POST", "/crash/v1/attach", put.path.substring(1), 10000);
        assertNotNull("no attach report", attach);
        JSONObject crashInfo = new JSONObject(attach.body).getJSONObject("crashInfo");
        assertEquals(1704135845, crashInfo.getLong("crashTimestamp"));
        // extraFileState from the environment file arrives as extraFileStatus inside
        // crashInfo.extraInfo, with the value unchanged.
        assertEquals("2,", crashInfo.getJSONObject("extraInfo").getString("extraFileStatus"));
        long end = System.currentTimeMillis() + 5000;
        // The files are deleted only after the attach, so the test polls for up to 5 s before
        // asserting they are gone.
        while ((crashFile.exists() || envFile.exists()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(crashFile.exists());
        assertFalse(envFile.exists());
    }

    @Test
    public void pendingCrashIsPutWithTheCosSignature() throws Exception {
        MockWebServer cos = new MockWebServer();
        cos.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets an empty default answer; only the recorded request is
                // checked.
                return new MockResponse();
            }
        });
        cos.start();
        // The old URL is saved so the finally block can restore it for the tests that follow.
        String serverUrl = DeveloperAPI.INSTANCE.sServerUrl;
        // only the COS address follows sServerUrl after the start; the reports still reach the collector
        DeveloperAPI.INSTANCE.sServerUrl = "http://127.0.0.1:" + cos.getPort();
        File crashFile = new File(root, SysConstants.FileConstants.JAVA_CRASH_TYPE + "/20240103030405.crash");
        try {
            write(crashFile, "signed crash stack");
            write(new File(crashFile.getParentFile(), "environment/20240103030405.env"),
                    "{\"groupId\":\"group-7\",\"crashTimestamp\":1704222245,\"extraFileState\":\"2,\"}");
            new ProxyHandlerFactory().createProxy(JavaCrashReporter.class).init();
            RecordedRequest put = cos.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("dump never reached COS", put);

            // COS request signature: SignKey = HMAC-SHA1(SecretKey, KeyTime), StringToSign =
            // "sha1\n" + SignTime + "\n" + SHA1(HttpString) + "\n"; the collector issued the
            // secret key md5(sessionToken + startTime)
            Map<String, String> auth = new HashMap<>();
            // The Authorization header is key=value pairs joined by '&'; each pair is split at its
            // first '=' only.
            for (String part : put.getHeader("Authorization").split("&")) {
                auth.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
            }
            String keyTime = auth.get("q-key-time");
            // q-key-time has the form start;end, and only the start feeds the secret key; for
            // "100;200" the key is md5(token + "100").
            String secretKey = DigestUtils.md5Hex(put.getHeader("x-cos-security-token") + keyTime.substring(0, keyTime.indexOf(';')));
            // HttpString is the method, the path, an empty parameter line, then the headers
            // content-length, content-md5 and host in that order. Content-MD5 is URL-encoded
            // because its base64 text may contain '+', '/' or '='.
            String httpString = "put\n" + put.getPath() + "\n\ncontent-length=" + put.getHeader("Content-Length")
                    + "&content-md5=" + URLEncoder.encode(put.getHeader("Content-MD5"), "UTF-8")
                    + "&host=" + put.getHeader("Host") + "\n";
            String stringToSign = "sha1\n" + auth.get("q-sign-time") + "\n" + DigestUtils.sha1Hex(httpString) + "\n";
            String signKey = new HmacUtils(HmacAlgorithms.HMAC_SHA_1, secretKey).hmacHex(keyTime);
            // The expected signature is the hex HMAC-SHA1 of StringToSign, keyed with the hex sign
            // key.
            assertEquals(new HmacUtils(HmacAlgorithms.HMAC_SHA_1, signKey).hmacHex(stringToSign), auth.get("q-signature"));
        } finally {
            DeveloperAPI.INSTANCE.sServerUrl = serverUrl;
            cos.shutdown();
        }
        // The test waits for the reporter to delete the file, so that a later test's reporter does
        // not find this crash still pending.
        long end = System.currentTimeMillis() + 5000;
        while (crashFile.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void extraInfoAndExtraFileGoWithTheNextCrash() throws Exception {
        File gameLog = new File(RuntimeEnvironment.getApplication().getCacheDir(), "game.log");
        write(gameLog, "last game log line");
        // The extra info and the extra file are both set before the crash, so they go into this
        // crash's environment file.
        CrashCore.INSTANCE.addExtraInfo("roleId", "r-42");
        CrashCore.INSTANCE.extraFilePath = gameLog.getAbsolutePath();
        try {
            crashOnAThread(new Runnable() {
                @Override
                public void run() {
                    throw new IllegalStateException("extra data probe");
                }
            });
        } finally {
            // The path is cleared in finally so that later crashes in the same process do not
            // carry the log file.
            CrashCore.INSTANCE.extraFilePath = null;
        }
        File crashFile = findCrashFile(SysConstants.FileConstants.JAVA_CRASH_TYPE, "extra data probe");
        assertNotNull("no crash file", crashFile);
        JSONObject env = readEnvironment(crashFile);
        // extraInfo is stored as a JSON string inside the environment JSON, so it is parsed a
        // second time.
        assertEquals("r-42", new JSONObject(env.getString("extraInfo")).getString("roleId"));
        // Only the file's name is recorded, not its directory.
        assertEquals("game.log", env.getString("extraFileName"));

        new ProxyHandlerFactory().createProxy(JavaCrashReporter.class).init();

        // The extra file is uploaded under /crash/extraFile/ with its own name as the last path
        // segment.
        CrashCollector.Received extraPut = collector.await("PUT", "/crash/extraFile/", "last game log line", 10000);
        assertNotNull("extra file never reached COS", extraPut);
        assertTrue(extraPut.path.endsWith("/game.log"));
        CrashCollector.Received attach = collector.await("POST", "/crash/v1/attach", extraPut.path.substring(1), 10000);
        assertNotNull("no attach report", attach);
        assertEquals("0;0", new JSONObject(attach.body).getJSONObject("crashInfo").getJSONObject("extraInfo")
                .getString("extraFileStatus"));
        // the reporter is done when the sent crash is gone; the next test's reporter starts after it
        long end = System.currentTimeMillis() + 5000;
        while (crashFile.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(crashFile.exists());
    }

    @Test
    public void nativeCrashDumpIsRecordedAndTraced() throws Exception {
        // newHandler calls the no-argument constructor even if it is private, giving a handler
        // separate from the one the SDK made.
        NativeCrashHandler handler = newHandler(NativeCrashHandler.class);
        handler.init();
        File nativeDir = new File(root, SysConstants.FileConstants.NATIVE_CRASH_TYPE);
        // Plants a dump and a meta file in crashpad/completed, plus a guid file keyed by the same
        // id, 3f2a.
        File completed = new File(nativeDir, "crashpad/completed");
        write(new File(completed, "3f2a.dmp"), "minidump bytes");
        write(new File(completed, "3f2a.meta"), "meta");
        write(new File(root, "guid/3f2a.guid"), "0123456789abcdef0123456789abcdef:libgame.so");

        try {
            // What the native library calls back with the handler it was given.
            CrashJniBridge.onSignalCatch(handler);
            // After the signal, JavaCrashHandler is no longer the default handler; the finally
            // block reinstalls it so later Java crash tests are still recorded.
            assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof JavaCrashHandler);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(JavaCrashHandler.getInstance());
        }

        File dump = findCrashFile(SysConstants.FileConstants.NATIVE_CRASH_TYPE, "minidump bytes");
        assertNotNull("dump not moved", dump);
        // The moved dump gets a new crash id as its name; the environment and guid files follow
        // that id, and the meta file is deleted.
        String crashId = dump.getName().replace(".dmp", "");
        assertTrue(new File(nativeDir, "environment/" + crashId + ".env").isFile());
        assertTrue(new File(root, "guid/" + crashId + ".guid").isFile());
        assertFalse(new File(completed, "3f2a.meta").exists());
        assertNotNull(collector.await("POST", "/crash/v1/trace", "\"crashType\":2", 10000));
    }

    @Test
    public void sigQuitDuringAnAnrIsRecordedWithTheReason() throws Exception {
        ActivityManager.ProcessErrorStateInfo anr = new ActivityManager.ProcessErrorStateInfo();
        anr.pid = Process.myPid();
        anr.condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING;
        anr.shortMsg = "Input dispatching timed out";
        anr.longMsg = " (no window has focus)";
        // The shadow now reports this process as NOT_RESPONDING, with the short message that must
        // appear after "ANR Reason:" in the record.
        ShadowDeviceActivityManager.processesInErrorState = Collections.singletonList(anr);
        SigQuitCrashHandler handler = newHandler(SigQuitCrashHandler.class);
        handler.init();
        // The device has been up longer than the 5 s between two reports.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));

        CrashJniBridge.onSignalCatch(handler);

        assertNotNull(collector.await("POST", "/crash/v1/trace", "\"crashType\":3", 10000));
        File crashFile = null;
        long end = System.currentTimeMillis() + 5000;
        // The record can be written after the trace is sent, and findCrashFile scans only once, so
        // this loop retries it for up to 5 s.
        while (crashFile == null && System.currentTimeMillis() < end) {
            crashFile = findCrashFile(SysConstants.FileConstants.SIG_QUIT_CRASH_TYPE, "ANR Reason:Input dispatching timed out");
            Thread.sleep(50);
        }
        assertNotNull("no ANR record", crashFile);
        assertTrue(read(crashFile).contains("SDK-ANRError"));
        assertEquals("group-7", readEnvironment(crashFile).getString("groupId"));
    }

    private static Throwable crashOnAThread(Runnable crash) throws InterruptedException {
        // The queue is cleared first so a throwable left by an earlier test is not returned; the
        // crash then has up to 10 s to be passed on.
        passedOn.clear();
        new Thread(crash, "crash-probe").start();
        Throwable passed = passedOn.poll(10, TimeUnit.SECONDS);
        assertNotNull("the crash was not passed on", passed);
        return passed;
    }

    private static <T> T newHandler(Class<T> handlerClass) throws Exception {
        // getDeclaredConstructor plus setAccessible reaches a no-argument constructor of any
        // visibility.
        Constructor<T> constructor = handlerClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static File findCrashFile(String typeDir, String text) throws IOException {
        // Returns the first regular file under root/typeDir whose text contains the given text,
        // scanning once. It returns null if the directory is missing or nothing matches.
        File[] files = new File(root, typeDir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && read(file).contains(text)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static JSONObject readEnvironment(File crashFile) throws Exception {
        // The base name is everything before the last '.', e.g. abc.crash leads to
        // environment/abc.env.
        String name = crashFile.getName().substring(0, crashFile.getName().lastIndexOf('.'));
        return new JSONObject(read(new File(crashFile.getParentFile(), "environment/" + name + ".env")));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void write(File file, String text) throws IOException {
        // mkdirs creates missing parent folders such as environment/; an existing file is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
