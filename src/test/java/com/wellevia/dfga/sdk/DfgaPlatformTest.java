/*
 * Drives DfgaPlatform under Robolectric against a DfgaCollector HTTP server, which setUp makes the
 * SDK's domain before every test. Each upload test first runs initAndAwaitUuid, then waits on
 * collector.await for a request on one path whose body holds a marker string, and checks the JSON
 * event that findEvent picks out of it. A static initializer may install a default
 * uncaught-exception handler before any DFGA start-up, which the crash test needs. The frame-rate
 * tests drive FpsMonitor directly through the paused Choreographer and the main looper clock.
 */
package com.wellevia.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.dfga.sdk.carsh.CrashHandler;
import com.wellevia.dfga.sdk.core.DomainManager;
import com.wellevia.dfga.sdk.core.InitManager;
import com.wellevia.dfga.sdk.utils.AppContextHolder;
import com.wellevia.dfga.sdk.utils.FpsMonitor;
import com.wellevia.dfga.stub.DfgaCollector;
import com.wellevia.framework.base.device.DeviceUtilsExtra;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * DFGA through DfgaPlatform as its callers use it, against the collector stand-in, which the SDK
 * reaches through its domain setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfgaPlatformTest {

    /**
     * Static, so one server serves every test in this JVM; JUnit makes a new test instance per
     * test, and setUp starts the server only while this is still null.
     */
    private static DfgaCollector collector;
    /**
     * Counted down once by the handler installed below; the crash test waits on it to see that
     * CrashHandler passed the crash on.
     */
    private static final CountDownLatch crashPassedOn = new CountDownLatch(1);
    /**
     * The crash test needs CrashHandler to pass the crash on to this handler; that holds only when
     * no DFGA start-up ran in this JVM before this class was loaded.
     */
    private static final boolean crashChainable;

    static {
        crashChainable = !InitManager.isInitStarted();
        if (crashChainable) {
            // Installed at class load, before any initAppInfo in this class, so that CrashHandler,
            // set up later, finds this as the earlier default handler; the crash test asserts both
            // the replacement and the pass-on.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    crashPassedOn.countDown();
                }
            });
        }
    }

    private Context context;

    @Before
    public void setUp() throws Exception {
        if (collector == null) {
            collector = DfgaCollector.start();
        }
        context = RuntimeEnvironment.getApplication();
        // Sent sticky, so any later registration for ACTION_BATTERY_CHANGED gets this intent back;
        // by BatteryManager units 300 is 30.0 °C and 4000 is 4000 mV.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
        context.sendStickyBroadcast(battery);
        AppContextHolder.init(context);
        // The main domain and every entry of the second list point at the collector, so requests
        // arrive there whichever entry the SDK picks; netErrorsReachASingleLogxDomain narrows the
        // list to one entry.
        DomainManager.updateDomain(collector.getBaseUrl(), new String[]{collector.getBaseUrl(), collector.getBaseUrl()});
    }

    /**
     * Starts DFGA with task 1, app 1001 and channel 3 and blocks until onGetUUID fires; a callback
     * missing for 10 s fails the calling test instead of hanging it, and the returned value is
     * whatever the callback gave.
     */
    private String initAndAwaitUuid() throws InterruptedException {
        final AtomicReference<String> uuid = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        DfgaPlatform.getInstance().initAppInfo(context, new DfgaConfig.Builder().setTaskId(1)
                .setAppId(1001)
                .setChannelId(3)
                .setTaskVersion("4.350.0")
                .setAccessType(AccessType.MAIN_LAND)
                .setOnGetUUID(new IDfgaCommonCallback<String>() {
                    @Override
                    public void onCallback(String result) {
                        uuid.set(result);
                        latch.countDown();
                    }
                })
                .build());
        assertTrue("onGetUUID never came", latch.await(10, TimeUnit.SECONDS));
        return uuid.get();
    }

    /**
     * Returns the first element of the body's "events" array whose eventKey matches; with no match
     * it fails with the whole body in the message, so the failing test shows what was sent.
     */
    private static JsonObject findEvent(DfgaCollector.Received request, String eventKey) {
        JsonArray events = JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("events");
        for (JsonElement element : events) {
            if (eventKey.equals(element.getAsJsonObject().get("eventKey").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        throw new AssertionError(eventKey + " not in " + request.body);
    }

    @Test
    public void initAppInfoGivesTheDeviceUuidAndFetchesTheConfig() throws Exception {
        // Only this test hands over the Application before init; the others rely on
        // AppContextHolder from setUp.
        DfgaPlatform.getInstance().setApplication((Application) context);
        String uuid = initAndAwaitUuid();

        assertFalse(uuid.isEmpty());
        // The UUID given to the callback must be the one already stored for the device, not a
        // fresh value.
        assertEquals(uuid, DeviceUtilsExtra.getExistDeviceUUID(context));
        assertTrue(DfgaPlatform.getInstance().hasFinishedInit());
        assertNotNull(collector.await("/dfga/v1/config", "", 10000));
    }

    @Test
    public void uploadedEventReachesTheCollectorWithItsFields() throws Exception {
        initAndAwaitUuid();
        Map<String, String> detail = new HashMap<>();
        detail.put("uid", "u-501");
        detail.put("serverid", "7");
        detail.put("roleid", "r-42");

        // The call passes task 12 while init used task 1, and the assertion below expects 12, so
        // the event carries the task id of the call.
        DfgaPlatform.getInstance().uploadEvent(context, 12, "FatigueRoleLogin", detail);

        // "u-501" only serves as a marker that picks this request out of the other log uploads.
        DfgaCollector.Received request = collector.await("/dfga/v1/client/log", "u-501", 10000);
        assertNotNull("event never reached the collector", request);
        JsonObject event = findEvent(request, "FatigueRoleLogin");
        assertEquals(12, event.get("taskId").getAsInt());
        JsonObject value = event.getAsJsonObject("value");
        assertEquals("u-501", value.get("uid").getAsString());
        assertEquals("7", value.get("serverid").getAsString());
        assertEquals("r-42", value.get("roleid").getAsString());
        // The appId of the init config, 1001, appears at the top level of the body, read as a
        // string.
        assertEquals("1001", JsonParser.parseString(request.body).getAsJsonObject().get("appId").getAsString());
    }

    @Test
    public void netErrorIsSentAtOnce() throws Exception {
        initAndAwaitUuid();

        // The two strings "-1" and "503" are separate arguments; the check below expects "503" as
        // netErrorCode.
        DfgaPlatform.getInstance().uploadNetError(context, 12, "https://fatigue.example/report", "-1", "503",
                "volley", "", new HashMap<String, String>());

        // Net errors go to the realtime path, and the URL passed in serves as the marker.
        DfgaCollector.Received request = collector.await("/logx/v1/realtime", "fatigue.example/report", 10000);
        assertNotNull("net error never reached the collector", request);
        JsonObject value = findEvent(request, "netError").getAsJsonObject("value");
        assertEquals("503", value.get("netErrorCode").getAsString());
        assertEquals("volley", value.get("netLib").getAsString());
    }

    @Test
    public void netErrorsReachASingleLogxDomain() throws Exception {
        initAndAwaitUuid();
        // Narrows the second list to one entry, so a domain switch has only the collector left to
        // use.
        DomainManager.updateDomain(collector.getBaseUrl(), new String[]{collector.getBaseUrl()});

        DfgaPlatform.getInstance().uploadNetError(context, 12, "https://first.example/report", "-1", "503",
                "volley", "", new HashMap<String, String>());
        assertNotNull("first net error never reached the collector",
                collector.await("/logx/v1/realtime", "first.example/report", 10000));
        // After a switch with a single entry, the second upload must still reach the same
        // collector.
        DomainManager.markSwitch();
        DfgaPlatform.getInstance().uploadNetError(context, 12, "https://second.example/report", "-1", "503",
                "volley", "", new HashMap<String, String>());
        assertNotNull("second net error never reached the collector",
                collector.await("/logx/v1/realtime", "second.example/report", 10000));
    }

    @Test
    public void netSuccessIsUploadedFromTheQueue() throws Exception {
        initAndAwaitUuid();

        DfgaPlatform.getInstance().uploadNetCorrect(context, 1, "https://pay.example/order", "200", 135,
                new HashMap<String, String>());

        // Net successes use their own path; the test name says they are sent from a queue, so the
        // wait allows 10 s.
        DfgaCollector.Received request = collector.await("/logx/v1/net/correct", "pay.example/order", 10000);
        assertNotNull("net success never reached the collector", request);
        // The delay passed as the number 135 comes back as the string "135".
        assertEquals("135", findEvent(request, "netCorrect").getAsJsonObject("value").get("netDelay").getAsString());
    }

    @Test
    public void periodicDeviceInfoReportReachesTheCollector() throws Exception {
        initAndAwaitUuid();

        // Nothing in the test triggers this report, so the wait is 40 s to cover the periodic
        // upload after init.
        DfgaCollector.Received report = collector.await("/dfga/v1/client/log", "deviceBaseInfo", 40000);
        assertNotNull("no device info report", report);
        // no CPU name was cached, so the report reads the device's own
        assertNotEquals("NULL", findEvent(report, "deviceBaseInfo").getAsJsonObject("value").get("cpu").getAsString());
    }

    @Test
    public void frameRateIsMeasuredAgainAfterAStop() {
        // frames come as the clock moves on
        ShadowChoreographer.setPaused(true);
        // Starting, stopping and starting again checks that a restart measures anew; only the
        // second start should count frames.
        FpsMonitor.getInstance().start();
        FpsMonitor.getInstance().stop();
        FpsMonitor.getInstance().start();
        // Five steps of 20 ms move the paused clock 100 ms, during which frame callbacks run.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        long fps = FpsMonitor.getInstance().getFps();
        FpsMonitor.getInstance().stop();

        // Only a positive rate is required, not an exact one, as the number of frames over 100 ms
        // is not pinned down here.
        assertTrue(fps > 0);
    }

    @Test
    public void gameFrameRateIsTakenAsAWholeNumber() {
        Map<String, String> extra = new HashMap<>();
        // An unreadable rate comes first; the later assertion needs it to leave no lasting value.
        extra.put("fps", "not a rate");
        DfgaPlatform.getInstance().addExtraDeviceInfo(context, extra);
        extra.put("fps", "59.6");
        DfgaPlatform.getInstance().addExtraDeviceInfo(context, extra);

        // 59.6 is expected as 59, so the fraction is cut off, not rounded.
        assertEquals(59, FpsMonitor.getInstance().getFps());
    }

    @Test
    public void javaCrashIsRecordedAndUploadedWithTheNextEvents() throws Exception {
        // Skips, rather than fails, when DFGA start-up ran before this class loaded and the
        // handler could not be chained.
        Assume.assumeTrue(crashChainable);
        initAndAwaitUuid();
        Thread crashing = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("dfga crash probe");
            }
        });
        // Init must have made CrashHandler the default handler before the thread crashes.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        crashing.start();
        assertTrue(crashPassedOn.await(10, TimeUnit.SECONDS));
        // The crash record is expected to go out with the next uploaded event, so one is sent
        // after the crash.
        DfgaPlatform.getInstance().uploadEvent(context, 1, "afterCrash", new HashMap<String, String>());

        // The exception message is the marker for the request that carries the crash record.
        DfgaCollector.Received request = collector.await("/dfga/v1/client/log", "dfga crash probe", 10000);
        assertNotNull("crash event never reached the collector", request);
        // The crash record is found under event key "2004" and must hold the thrown exception's
        // class in its stackTrace.
        assertTrue(findEvent(request, "2004").getAsJsonObject("value").get("stackTrace").getAsString()
                .contains("IllegalStateException"));
    }
}
