/*
 * Starts a guard config server and a DFGA collector once, then before each test installs a handler
 * that collects background-thread crashes and runs OneGuardServiceManager.init against both. The
 * first test checks that the init config is stored, that the config request dies in
 * ConfigHeaderInterceptor without reaching the server, and that detection stays off. The second
 * test triggers the scheduled upload directly and reads the cheat report event out of what the
 * collector received.
 */
package com.wellevia.onegameguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.dfga.sdk.core.DomainManager;
import com.wellevia.dfga.sdk.utils.AppContextHolder;
import com.wellevia.dfga.stub.DfgaCollector;
import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.core.report.UploadController;
import com.wellevia.onegameguard.service.interceptors.ConfigHeaderInterceptor;
import com.wellevia.onegameguard.stub.GuardConfigServer;
import com.wellevia.onegameguard.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The guard as its host starts it, against the config server stand-in (reached through
 * InitConfig.domain) and the DFGA collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneGuardServiceManagerTest {

    /**
     * Static and started together on the first setUp, so every test shares the same two servers.
     */
    private static GuardConfigServer configServer;
    private static DfgaCollector collector;
    /**
     * Crashes of background threads. The config request crashes its OkHttp thread, and DFGA's
     * crash handler would end the process when no handler stands behind it.
     */
    private static final LinkedBlockingQueue<Throwable> crashes = new LinkedBlockingQueue<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        if (configServer == null) {
            configServer = GuardConfigServer.start();
            collector = DfgaCollector.start();
        }
        // Replaced before every init so that the config request's crash lands in this test's
        // queue. It is cleared right after, so crashes from earlier tests do not count.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                crashes.add(throwable);
            }
        });
        crashes.clear();
        context = RuntimeEnvironment.getApplication();
        AppContextHolder.init(context);
        // DFGA is pointed at the collector because the guard's report travels through DFGA's
        // client log upload.
        DomainManager.updateDomain(collector.getBaseUrl(), new String[]{collector.getBaseUrl(), collector.getBaseUrl()});
        // appId 2001 is read back as appid in the cheat report.
        OneGuardServiceManager.getInstance().init(context, new InitConfig.Builder().setAppId(2001)
                .setAppKey("guard-key").setDomain(configServer.getBaseUrl()).setSDKType(SDKTYPE.MAIN_LAND).build());
    }

    /**
     * ConfigHeaderInterceptor adds a header under its empty API_KEY name, which OkHttp refuses, so
     * the config request never leaves and the guard keeps its default config.
     */
    @Test
    public void initKeepsTheConfigAndTheConfigRequestStopsAtTheBlankHeaderName() throws Exception {
        assertEquals(configServer.getBaseUrl(), PrefsUtils.getInitConfig(context).getDomain());

        // Takes the first crash that arrives within 15 s.
        Throwable crash = crashes.poll(15, TimeUnit.SECONDS);
        assertNotNull("the config request did not fail", crash);
        assertEquals("name is empty", crash.getMessage());
        // The interceptor must be the fourth frame of the trace. A change in the calls between the
        // header check and the interceptor would move it.
        assertEquals(ConfigHeaderInterceptor.class.getName(), crash.getStackTrace()[3].getClassName());
        // 500 ms is enough to wait because the request fails before anything is sent.
        assertNull(configServer.await("/newapi/ahe/getAntiCheatConfig", 500));
        assertFalse(OneGuardImpl.getConfigInfo().isDetect());
    }

    /**
     * setUserInfo schedules this upload once a server config is in; with none arriving, the test
     * schedules it as setUserInfo does.
     */
    @Test
    public void scheduledUploadSendsTheCheatReport() throws Exception {
        // An installed app is always signed; the package Robolectric installs carries no signature.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        // The upload is scheduled on the main looper. Robolectric's main looper runs posted work
        // only when idled, so idle() is what starts it.
        UploadController.getInstance().scheduleUpload(0);
        shadowOf(Looper.getMainLooper()).idle();

        DfgaCollector.Received request = collector.await("/dfga/v1/client/log", "kWMAHEUploadAHESDKFileSuccess", 20000);
        assertNotNull("cheat report never reached the collector", request);
        JsonObject value = null;
        // If several events match, the last one wins. If none matched, value stays null and the
        // next line throws, though the request was chosen because its body holds this key.
        for (JsonElement event : JsonParser.parseString(request.body).getAsJsonObject().getAsJsonArray("events")) {
            if ("kWMAHEUploadAHESDKFileSuccess".equals(event.getAsJsonObject().get("eventKey").getAsString())) {
                value = event.getAsJsonObject().getAsJsonObject("value");
            }
        }
        assertEquals("2001", value.get("appid").getAsString());
        assertEquals(context.getPackageName(), value.get("pn").getAsString());
        assertTrue(value.has("emulator"));
    }
}
