package com.tortatix.zhuxian.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.evdavan.pay.net.PayApiPaths;
import com.evdavan.sdk.net.ApiUrls;
import com.evdavan.stub.PlatformServer;
import com.tortatix.zhuxian.UnityGameActivity;
import com.wellevia.dfga.sdk.core.DomainManager;
import com.wellevia.dfga.sdk.utils.AppContextHolder;
import com.wellevia.dfga.stub.DfgaCollector;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

    public final Application application;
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
        if (platformServer == null) {
            platformServer = PlatformServer.start();
            dfgaCollector = DfgaCollector.start();
        }
        String platform = platformServer.getBaseUrl();
        ApiUrls.setDomains(new String[]{platform});
        ApiUrls.setPassportDomains(new String[]{platform});
        PayApiPaths.setDomains(new String[]{platform});
        // no customer-service stand-in yet: its API goes to the platform stand-in, which answers 404
        System.setProperty("vipimsdk.api.base", platform);

        Application application = RuntimeEnvironment.getApplication();
        platformServer.setAppKey(application.getPackageManager().getApplicationInfo(application.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("evdavan_appKey"));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        battery.putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
        application.sendStickyBroadcast(battery);
        AppContextHolder.init(application);
        String dfga = dfgaCollector.getBaseUrl();
        DomainManager.updateDomain(dfga, new String[]{dfga, dfga});

        ActivityController<UnityGameActivity> game = Robolectric.buildActivity(UnityGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return new AppHost(application, game);
    }
}
