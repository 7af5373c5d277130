/*
 * Process-wide singleton that starts the SDK once and holds shared state. `init` stores the
 * context and strategy, starts startup tracking and networking, and calls `initApp` once device
 * preparation reports ready. `initApp` asks the server whether collection is on and then
 * initializes handlers chosen by the returned flags. Extra info is kept either as a bounded,
 * insertion-ordered map or as a single string fallback.
 */
package com.brimemex.android.library.crashsdk.sys;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.squareup.moshi.Moshi;
import com.brimemex.android.library.crashsdk.anr.AnrCrashHandler;
import com.brimemex.android.library.crashsdk.javacrash.JavaCrashReporter;
import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.nativecrash.NativeCrashHandler;
import com.brimemex.android.library.crashsdk.net.ReportCallback;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;
import com.brimemex.android.library.crashsdk.net.FlagSet;
import com.brimemex.android.library.crashsdk.net.json.ResponseJSON;
import com.brimemex.android.library.crashsdk.open.UserStrategy;
import com.brimemex.android.library.crashsdk.sigquit.SigQuitCrashHandler;
import com.brimemex.android.library.crashsdk.startup.StartupManager;
import com.brimemex.android.library.crashsdk.util.DeviceUtils2;
import com.brimemex.android.library.crashsdk.util.ProcessTimeUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum CrashCore {
    INSTANCE;

    private static final CrashLogger LOG = CrashLogger.getLogger("CrashSDK.CrashCore");
    private static volatile boolean initialized = false;
    public static Context sContext;
    public static UserStrategy sUserStrategy;
    public String extraFilePath;
    public String extraFileState;

    /**
     * `removeEldestEntry` runs after each insertion, so the size is already the new size. With a
     * limit of 10, adding an eleventh key drops the earliest-inserted one.
     */
    private volatile Map<String, String> sExtraInfoMap = Collections.synchronizedMap(new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(final Map.Entry<String, String> eldest) {
            return sExtraInfoMap.size() > Constant.maxExtraInfoCount;
        }
    });
    private volatile String sExtraInfo;

    /**
     * A null response or a nonzero code is logged as init failure. Missing data or a false status
     * means the switch is off. Only a success with status true goes on to read the `msw` flags.
     */
    private void initApp() {
        NetCoreAPI.INSTANCE.initApp(sContext, new ReportCallback() {
            @Override
            public void onResponse(ResponseJSON result) {
                LOG.info("init.onSuccess：" + result);
                if ((result == null || result.getCode() != 0) || (result.getData() == null || !result.getData().getStatus())) {
                    if (result == null || result.getCode() != 0) {
                        LOG.warn("CrashSDK init.Failure");
                        return;
                    }
                    LOG.warn("CrashSDK switch turn off.");
                    return;
                }
                LOG.info("CrashSDK switch turn on, wsm = " + result.getData().getMsw());
                // Flag 1 toggles logging, flag 2 starts the Java, native and SIGQUIT handlers
                // through proxies, and flag 4 starts the ANR handler. Each flag is checked on its
                // own.
                FlagSet switchVar = new FlagSet(result.getData().getMsw());
                CrashLogger.setEnabled(switchVar.hasFlag(1));
                HandlerFactory proxyInject = new ProxyHandlerFactory();
                if (switchVar.hasFlag(2)) {
                    proxyInject.createProxy(JavaCrashReporter.class).init();
                    proxyInject.createProxy(NativeCrashHandler.class).init();
                    proxyInject.createProxy(SigQuitCrashHandler.class).init();
                }
                if (switchVar.hasFlag(4)) {
                    proxyInject.createProxy(AnrCrashHandler.class).init();
                }
            }

            @Override
            public void onError(String errorMsg) {
                LOG.info("init.onFailure：" + errorMsg);
                LOG.warn("CrashSDK init.Failure," + Thread.currentThread().getName());
            }
        });
    }

    /**
     * Re-putting an existing key would keep its old insertion position. Removing it first makes an
     * updated key the newest, so it is evicted last. Any exception is reported as false.
     */
    public boolean addExtraInfo(String key, String value) {
        try {
            if (sExtraInfoMap == null) {
                return false;
            }
            if (sExtraInfoMap.containsKey(key)) {
                sExtraInfoMap.remove(key);
            }
            sExtraInfoMap.put(key, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The map takes precedence and is serialized with Moshi, returning "" if that fails. Otherwise
     * a non-empty string is wrapped as {"default": value}; if wrapping fails, the raw string is
     * returned. With neither set, the result is null or empty.
     */
    public String getExtraInfo() {
        if (sExtraInfoMap != null && !sExtraInfoMap.isEmpty()) {
            try {
                return new Moshi.Builder().build().adapter(Map.class).toJson(sExtraInfoMap);
            } catch (Exception e) {
                return "";
            }
        } else if (!TextUtils.isEmpty(sExtraInfo)) {
            try {
                JSONObject rebuildJson = new JSONObject();
                rebuildJson.putOpt("default", sExtraInfo);
                return rebuildJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sExtraInfo;
    }

    /**
     * Synchronized with the `initialized` flag, so only the first call has any effect and later
     * arguments are ignored. The flag is set before the work, so a failure partway is not retried
     * by calling again.
     */
    public synchronized void init(Context context, NetCoreAPI.Net net, UserStrategy userStrategy) {
        if (initialized) {
            return;
        }
        initialized = true;
        LOG.info("METHOD.init");
        sUserStrategy = userStrategy;
        sContext = context;
        ProcessTimeUtils.recordStart(context, SystemClock.elapsedRealtime());
        StartupManager.getInstance().start();
        NetCoreAPI.INSTANCE.initNet(net);
        DeviceUtils2.prepare(context, net, new DeviceUtils2.InitCallback() {
            @Override
            public void onReady() {
                initApp();
            }
        });
    }

    /**
     * The stored string is used by `getExtraInfo` only while the map is empty.
     */
    public void reportExtraInfo(String extraInfo) {
        LOG.info("METHOD.reportExtraInfo");
        sExtraInfo = extraInfo;
    }

}
