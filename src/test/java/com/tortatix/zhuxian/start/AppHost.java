/*
 * boot() starts the local servers once per JVM and points each SDK's domains, keys and system
 * properties at them. It gives the emulated device external storage, a media player, a back camera
 * and a battery reading. Only then does it build UnityGameActivity, so all of this is set before
 * the Application and the activity start. Every call rewires the same servers and returns a new
 * AppHost holding the application and the activity controller.
 */
package com.tortatix.zhuxian.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;

import com.brimemex.android.library.crashsdk.open.DeveloperAPI;
import com.brimemex.android.library.crashsdk.stub.CrashCollector;
import com.evdavan.pay.net.PayApiPaths;
import com.evdavan.sdk.net.ApiUrls;
import com.evdavan.stub.PlatformServer;
import com.tortatix.zhuxian.UnityGameActivity;
import com.wellevia.dfga.sdk.core.DomainManager;
import com.wellevia.dfga.sdk.utils.AppContextHolder;
import com.wellevia.dfga.stub.DfgaCollector;
import com.wellevia.onegameguard.stub.GuardConfigServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * Boots the program in Robolectric as a device would: the server stand-ins up and the SDKs pointed
 * at them, then the Application named in the manifest, then UnityGameActivity through setup().
 * The start (StartScript) and the tests share it. The activity is never destroyed here, because
 * UnityGameActivity.onDestroy ends the process.
 */
public final class AppHost {

    /**
     * One of each stand-in per test JVM, started by the first boot.
     */
    public static PlatformServer platformServer;
    public static DfgaCollector dfgaCollector;
    /**
     * Started by the first boot unless a test started one first (to set its switch before the
     * Application's crash SDK asks it).
     */
    public static CrashCollector crashCollector;
    public static GuardConfigServer guardConfigServer;

    public final Application application;
    /**
     * The controller lets callers drive the activity's lifecycle (pause, stop, restart) without
     * destroying it.
     */
    public final ActivityController<UnityGameActivity> game;

    private AppHost(Application application, ActivityController<UnityGameActivity> game) {
        this.application = application;
        this.game = game;
    }

    /**
     * Under @LazyApplication(LazyLoad.ON) the platform domains are set before the Application is
     * created; otherwise right after.
     */
    public static synchronized AppHost boot() throws Exception {
        // platformServer and dfgaCollector start together, so one null check covers both. boot is
        // synchronized, so two concurrent boots cannot start them twice.
        if (platformServer == null) {
            platformServer = PlatformServer.start();
            dfgaCollector = DfgaCollector.start();
        }
        String platform = platformServer.getBaseUrl();
        ApiUrls.setDomains(new String[]{platform});
        ApiUrls.setPassportDomains(new String[]{platform});
        PayApiPaths.setDomains(new String[]{platform});
        // The pay domains and the public key both come from the same platform server.
        PayApiPaths.setPublicKey(platformServer.getPublicKey());
        // the customer-service API (VIP query, IM token) is served by the platform stand-in
        System.setProperty("vipimsdk.api.base", platform);
        // the legacy request stack (request.ApiUrls) reads its hosts from these once
        System.setProperty("evdavan.request.baseUrl", platform);
        System.setProperty("evdavan.request.forumUrl", platform);

        // the crash SDK starts in Application.onCreate; the anti-cheat domain the game gives is replaced
        if (crashCollector == null) {
            crashCollector = CrashCollector.start();
        }
        // The key comes from the manifest's crashsdk_appKey meta-data, so the collector holds the
        // same key the app is built with.
        crashCollector.setAppKey(CrashCollector.metaData(new File("src/main/AndroidManifest.xml"), "crashsdk_appKey"));
        if (guardConfigServer == null) {
            guardConfigServer = GuardConfigServer.start();
        }
        DeveloperAPI.INSTANCE.sServerUrl = crashCollector.getBaseUrl();
        System.setProperty("onegameguard.domain", guardConfigServer.getBaseUrl());
        // a device's external storage is mounted with room to spare (the crash SDK drops its saved
        // crashes at start when less than 200 MB is free)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 500000, 500000);
        // a device plays any sound the app gives its media player (the scanner's beep): one second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // and has a back camera (the scan screen opens it)
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, backCamera);

        Application application = RuntimeEnvironment.getApplication();
        // The platform server takes the evdavan_appKey meta-data of the installed package, so
        // server and app share the one key from the manifest.
        platformServer.setAppKey(application.getPackageManager().getApplicationInfo(application.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("evdavan_appKey"));
        // A sticky ACTION_BATTERY_CHANGED with level 80 of scale 100 is what getBattaryLevel later
        // reads as 0.8. Being sticky, it is also returned to receivers registered after this send.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
        application.sendStickyBroadcast(battery);
        // AppContextHolder gets the application before the dfga domains are updated, and both are
        // set before the activity is built.
        AppContextHolder.init(application);
        String dfga = dfgaCollector.getBaseUrl();
        // The collector's URL is given as the main domain and twice in the second list, so every
        // domain the dfga SDK may pick is the collector.
        DomainManager.updateDomain(dfga, new String[]{dfga, dfga});

        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        // Idles the main looper so what setup() posted runs before boot returns.
        shadowOf(Looper.getMainLooper()).idle();
        return new AppHost(application, game);
    }
}
