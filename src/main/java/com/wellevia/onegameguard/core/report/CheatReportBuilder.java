/*
 * Builds the key-value map sent in each anti-cheat upload. Identity fields come from the user
 * info, the stored init config and device info. When detection is on, environment, package,
 * library and thread checks driven by the current DetectConfig are added. Side reports fire during
 * building for multi-boxing, an active native guard and matched library features. One cached map
 * is reused and returned, so keys from earlier builds persist.
 */
package com.wellevia.onegameguard.core.report;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.onegameguard.InitConfig;
import com.wellevia.onegameguard.UserInfoConfig;
import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.bean.DetectConfig;
import com.wellevia.onegameguard.bean.DetectRule;
import com.wellevia.onegameguard.utils.AppContext;
import com.wellevia.onegameguard.utils.AppPackageUtils;
import com.wellevia.onegameguard.utils.CheatingChecker;
import com.wellevia.onegameguard.utils.CollectionUtils;
import com.wellevia.onegameguard.utils.CrashScheduler;
import com.wellevia.onegameguard.utils.DebugChecker;
import com.wellevia.onegameguard.utils.DeviceGuardInfo;
import com.wellevia.onegameguard.utils.EnvironmentChecker;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.GuardReporter;
import com.wellevia.onegameguard.utils.PackageLists;
import com.wellevia.onegameguard.utils.PrefsUtils;
import com.wellevia.onegameguard.utils.ThreadStatusReader;
import com.wellevia.onegameguard.utils.detect.EmulatorDetector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheatReportBuilder {

    /**
     * Reused across builds: values are overwritten key by key but never cleared. A key written
     * only under a flag therefore keeps its last value once that flag is off.
     */
    private HashMap<String, String> cache = null;

    private CheatReportBuilder() {
        cache = new HashMap<>();
    }

    /**
     * Counts how many of the given package names are installed; an empty array gives 0.
     */
    private int countInstalled(String[] packageNames) {
        int count = 0;
        for (String packageName : packageNames) {
            if (AppPackageUtils.isPackageInstalled(packageName)) {
                ++count;
            }
        }
        return count;
    }

    public static synchronized CheatReportBuilder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Runs each rule's check. A non-empty result adds its symbol and its rule type to two parallel
     * comma lists, so hits "a" and "b" of types 1 and 3 give "a,b" and "1,3". With no hits both
     * lists are empty strings.
     */
    private void fillAppLists(DetectConfig config) {
        List<DetectRule> rules = config.getDetectList();
        StringBuilder symbolsBuilder = new StringBuilder();
        StringBuilder typesBuilder = new StringBuilder();

        for (DetectRule rule : rules) {
            String symbol = rule.checkDetection();
            if (!TextUtils.isEmpty(symbol)) {
                symbolsBuilder.append(symbol).append(",");
                typesBuilder.append(rule.getType()).append(",");
            }
        }

        // Drop the trailing separator
        if (symbolsBuilder.length() > 1) {
            symbolsBuilder.deleteCharAt(symbolsBuilder.length() - 1);
        }

        if (typesBuilder.length() > 1) {
            typesBuilder.deleteCharAt(typesBuilder.length() - 1);
        }

        this.cache.put("hit_symbols", symbolsBuilder.toString());
        this.cache.put("types", typesBuilder.toString());
    }

    /**
     * A count is written only when its flag is set, and the oversea setting picks which package
     * list is counted.
     */
    private void fillAppCounts(DetectConfig config, InitConfig initConfig) {
        if (config.isSocialApps()) {
            int count;
            if (initConfig.isOversea()) {
                count = this.countInstalled(PackageLists.userApps);
            } else {
                count = this.countInstalled(PackageLists.socialApps);
            }

            this.cache.put("socialApps", String.valueOf(count));
            GuardLog.logDebug("socialApps=" + count);
        }

        if (config.isPaymentApps()) {
            int count;
            if (initConfig.isOversea()) {
                count = this.countInstalled(PackageLists.paymentApps);
            } else {
                count = this.countInstalled(PackageLists.shortVideoApps);
            }

            this.cache.put("paymentApps", String.valueOf(count));
            GuardLog.logDebug("paymentApps=" + count);
        }
    }

    public Map<String, String> buildReport() {
        Context context = AppContext.getContext();
        DetectConfig config = OneGuardImpl.getConfigInfo();
        UserInfoConfig userInfo = OneGuardImpl.getUserInfo();
        // Reads the init config that init saved to preferences.
        InitConfig initConfig = PrefsUtils.getInitConfig(context);

        this.cache.put("userid", userInfo.getUserId());
        this.cache.put("ndid", DeviceGuardInfo.getDeviceUuidOrEmpty(context));
        this.cache.put("roleid", userInfo.getRoldId());
        this.cache.put("level", userInfo.getLevel());
        this.cache.put("signinfo", DeviceGuardInfo.getSignatureInfo(context));
        this.cache.put("emulator", String.valueOf(EmulatorDetector.detect(context)));
        this.cache.put("xposed", String.valueOf(DeviceGuardInfo.isNativeGuardReady()));
        this.cache.put("os", "Android");
        this.cache.put("t", String.valueOf(System.currentTimeMillis()));
        this.cache.put("appid", String.valueOf(initConfig.getAppId()));
        this.cache.put("serverid", userInfo.getServerId());
        this.cache.put("pn", DeviceGuardInfo.getPackageName(context));
        this.cache.put("debugged", String.valueOf(CheatingChecker.beDebuggedByOther()));
        this.cache.put("islaunchfromassist", String.valueOf(CheatingChecker.isLaunchFromAssist()));

        // Any exception in the checks is caught and printed, and the map is returned as filled so
        // far, so the identity fields above are always present.
        try {
            DebugChecker.check(context, config);
            // Written here and again at the end of the detection block, so the map carries the
            // code left after all native checks ran.
            this.cache.put("nativeErrorOccurred", String.valueOf(CheatingChecker.nativeErrorCode));
            this.cache.put("uw", CheatingChecker.cert());
            this.cache.put("original", CheatingChecker.fdOriginalPath());
            if (config.isDetect()) {
                Map<String, String> deviceInfo = DfgaPlatform.getInstance().getDeviceInfo(AppContext.getContext());
                this.cache.put("volt", deviceInfo.get("voltage"));
                this.cache.put("current", deviceInfo.get("current"));

                this.cache.put("accessibility", EnvironmentChecker.getEnabledAccessibilityServices());
                if (config.isSonumCheck()) {
                    this.cache.put("sonum", String.valueOf(AppPackageUtils.getNativeLibCount(context)));
                }

                if (config.isDexnumCheck()) {
                    this.cache.put("dexnum", String.valueOf(AppPackageUtils.getDexCount(context)));
                }

                this.cache.put("hosts", DeviceGuardInfo.readHostsLimited(10));
                this.cache.put("crc", AppPackageUtils.getLibCrc(context));

                boolean multiBoxing = EnvironmentChecker.isDataDirSuspicious(context);
                this.cache.put("multiboxing", String.valueOf(multiBoxing));
                this.fillAppCounts(config, initConfig);
                this.fillAppLists(config);
                String threads = ThreadStatusReader.readThreadStatus(config);
                this.cache.put("threads", threads);
                GuardLog.logDebug("threads: " + threads);
                // These side reports go out at once, apart from the returned map.
                if (multiBoxing) {
                    GuardReporter.reportSuspicious("多开", "11", "5", "1");
                }

                if (DeviceGuardInfo.isNativeGuardActive()) {
                    GuardReporter.reportSuspicious("root设备", "12", "7", "1");
                }

                EnvironmentChecker.scanSuspiciousPaths(config);
                // The configured library names are joined and passed to the native check, and a
                // match is reported through CrashScheduler.
                List<String> hitLibs = OneGuardImpl.getConfigInfo().getHatedLibs();
                if (CollectionUtils.isNotEmpty(hitLibs) && CheatingChecker.checkEvil(CollectionUtils.joinConcat(hitLibs))) {
                    CrashScheduler.reportAheCheat("特征库", "7", "22");
                }

                this.cache.put("nativeErrorOccurred", String.valueOf(CheatingChecker.nativeErrorCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the shared cache itself, not a copy.
        return cache;
    }

    private static class InstanceHolder {
        private static final CheatReportBuilder instance = new CheatReportBuilder();
    }
}
