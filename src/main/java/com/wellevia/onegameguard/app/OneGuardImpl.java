/*
 * Implements the guard engine. init stores the setup, configures the network and device-info SDKs,
 * then fetches the anti-cheat configuration asynchronously; a successful response fills the static
 * detection and click settings through applyConfig. Most later entry points check that
 * configuration first. Touch events feed a sampled click log that is uploaded as a suspicious
 * report, setUserInfo starts the periodic upload cycle, and fight turns a game-side JSON report
 * into uploads and, for the current role, a delayed crash or a logout with a config refresh. start
 * and stop mirror activity visibility into ForegroundCounter, which gates uploads. The config,
 * user info and click log are static, so every instance shares them.
 */
package com.wellevia.onegameguard.app;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import com.belnofen.networksdk.ApiServiceManager;
import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.onegameguard.ISDKLogout;
import com.wellevia.onegameguard.InitConfig;
import com.wellevia.onegameguard.OneGuardEngine;
import com.wellevia.onegameguard.SDKTYPE;
import com.wellevia.onegameguard.UserInfoConfig;
import com.wellevia.onegameguard.bean.ClickEvent;
import com.wellevia.onegameguard.bean.ClickEventConfig;
import com.wellevia.onegameguard.bean.ConfigResult;
import com.wellevia.onegameguard.bean.DetectConfig;
import com.wellevia.onegameguard.bean.RealConfigResult;
import com.wellevia.onegameguard.bean.RoleReport;
import com.wellevia.onegameguard.core.ForegroundCounter;
import com.wellevia.onegameguard.core.report.UploadController;
import com.wellevia.onegameguard.core.report.UploadScheduler;
import com.wellevia.onegameguard.service.ConfigService;
import com.wellevia.onegameguard.utils.AppContext;
import com.wellevia.onegameguard.utils.CheatingChecker;
import com.wellevia.onegameguard.utils.CrashScheduler;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.GuardReporter;
import com.wellevia.onegameguard.utils.MemoryCheckManager;
import com.wellevia.onegameguard.utils.PrefsUtils;
import com.wellevia.onegameguard.utils.json.JsonHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OneGuardImpl implements OneGuardEngine {

    /**
     * Set at the end of init, so it stays null until init has run.
     */
    public static OneGuardImpl instance;

    /**
     * Holds the last response body from the config request; every response replaces it, including
     * a null one.
     */
    private static ConfigResult configResult;
    private static DetectConfig configInfo;
    private static UserInfoConfig userInfo;
    private static ClickEventConfig clickConfig;

    /**
     * Static click log shared by all instances; dispatchTouchEvent fills it and each report
     * empties it.
     */
    private static final List<ClickEvent> clickEvents = new ArrayList<>();

    /**
     * Drawn once per init and compared with the configured click share to decide whether this
     * session records clicks.
     */
    private int clickRandom;

    private ISDKLogout logoutListener;
    private InitConfig initConfig;
    private final Random random = new Random();

    /**
     * Logs, then ends the process with exit status 0; pid is the one passed to the Android kill
     * call.
     */
    private static void killProcess(int pid) {
        GuardLog.logError("use javaKill");
        System.exit(0);
        android.os.Process.killProcess(pid);
    }

    /**
     * Serialises the collected clicks into one type "98" suspicious report together with their
     * count, then clears the log so the next batch starts empty. An empty log sends nothing.
     * upToLimit only appears in the debug log.
     */
    private void reportClickEvents(boolean upToLimit) {
        if (!clickEvents.isEmpty()) {
            Map<String, String> extraInfo = new HashMap<>();
            String events = JsonHelper.toJson(clickEvents);
            extraInfo.put("clickevents", events);
            extraInfo.put("clicktimes", Integer.toString(clickEvents.size()));
            extraInfo.put("type", "98");

            GuardReporter.uploadSuspicious(extraInfo);
            clickEvents.clear();
            GuardLog.logDebug("reportClickEvent clicktimes=" + clickEvents.size() + " upToLimit=" + upToLimit + "clickevents=" + events);
        }
    }

    /**
     * Never returns null: when no detection config is set, a default DetectConfig is created and
     * kept. After any call, the configInfo != null checks in this class pass even if the server
     * never answered.
     */
    public static DetectConfig getConfigInfo() {
        if (configInfo == null) {
            configInfo = new DetectConfig();
        }
        return configInfo;
    }

    /**
     * Falls back to a user whose fields are all empty strings, so the role comparison in fight
     * never meets a null user.
     */
    public static UserInfoConfig getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoConfig.Builder().setUserId("").setRoldId("").setLevel("").setServerId("").build();
        }
        return userInfo;
    }

    /**
     * Builds the query from the app id, task 15, OS type "2", the device id (or "ndid_null" when
     * it is missing), the SDK version and a millisecond timestamp, then requests the config
     * asynchronously. initConfig must already be set by init.
     */
    private void fetchAntiCheatConfig() {
        HashMap<String, String> deviceInfo = DfgaPlatform.getInstance().getDeviceInfo(AppContext.getContext());
        Map<String, String> params = new HashMap<>();
        params.put("aid", String.valueOf(initConfig.getAppId()));
        params.put("tid", String.valueOf(15));
        params.put("osType", "2");
        String ndid = deviceInfo.get("ndid");
        params.put("ndid", ndid == null ? "ndid_null" : ndid);
        params.put("version", "0.8.8");
        params.put("t", String.valueOf(System.currentTimeMillis()));
        // The signature is computed before "sign" is added, because signParams hashes every key in
        // the map.
        String sign = UploadScheduler.signParams(params);
        params.put("sign", sign);

        ApiServiceManager.getInstance().obtainService(ConfigService.class)
                .getConfig(initConfig.getDomain() + "/newapi/ahe/getAntiCheatConfig", params)
                .enqueue(new Callback<ConfigResult>() {
                    @Override
                    public void onFailure(Call<ConfigResult> call, Throwable t) {
                        GuardLog.logError(t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<ConfigResult> call, Response<ConfigResult> response) {
                        // applyConfig runs only when the success flag is set and the full config
                        // is present. Failures are only logged, and configInfo keeps its earlier
                        // value.
                        configResult = response.body();
                        if (configResult != null) {
                            if (!configResult.isSuccess() || configResult.getAllConfig() == null) {
                                GuardLog.logError(configResult.toString());
                            } else {
                                GuardLog.logDebug("config=" + configResult.getAllConfig());
                                applyConfig();
                            }
                        } else {
                            GuardLog.logError("sConfiguration is null");
                        }
                    }
                });
    }

    /**
     * Copies the detection section of the stored response into configInfo and clickConfig, then
     * turns on self-debug checks and memory checks when the config flags them. If the response is
     * missing, nothing changes. If only the detection section is missing, configInfo becomes null
     * and clickConfig keeps its old value.
     */
    private void applyConfig() {
        RealConfigResult allConfig = configResult == null ? null : configResult.getAllConfig();
        if (allConfig == null) {
            GuardLog.logError("allConfig == null");
        } else {
            configInfo = allConfig.getConfigInfo();
            if (configInfo == null) {
                GuardLog.logError("sConfigInfo == null");
            } else {
                clickConfig = configInfo.getClickEventConfig();

                if (configInfo.isSelfDebug()) {
                    CheatingChecker.enableSelfDebug();
                }

                if (configInfo.isDetect()) {
                    MemoryCheckManager.getInstance().init();
                }
            }
        }
    }

    @Override
    public void start() {
        GuardLog.logDebug("onStart");
        ForegroundCounter.getInstance().onActivityStarted();
    }

    @Override
    public void setApplication(Application application) {
        DfgaPlatform.getInstance().setApplication(application);
    }

    /**
     * Order matters here. AppContext and the saved config come first because later code reads
     * them. The network manager must be initialised before fetchAntiCheatConfig obtains a service,
     * and initConfig must be set before the fetch reads the app id and domain.
     */
    @Override
    public void init(Context context, InitConfig config) {
        AppContext.initContext(context);
        PrefsUtils.saveInitConfig(context, config);
        com.belnofen.networksdk.InitConfig.Builder networkBuilder = new com.belnofen.networksdk.InitConfig.Builder().setDebugMode(false);
        ApiServiceManager.getInstance().init(context, networkBuilder.build());
        DfgaConfig.Builder builder = new DfgaConfig.Builder().setTaskId(15).setAppId(config.getAppId()).setAccessType(config.getSdkType() == SDKTYPE.MAIN_LAND ? AccessType.MAIN_LAND : AccessType.OVERSEA).setDebugMode(false);
        DfgaPlatform.getInstance().initAppInfo(context, builder.build());
        this.initConfig = config;
        // The fetch is asynchronous, so the config may still be absent when init returns.
        fetchAntiCheatConfig();
        instance = this;
        // nextInt(101) yields 0..100. With a clickProp of 30, a session drawing any value from 0
        // to 30 (31 of the 101 values) records clicks.
        this.clickRandom = random.nextInt(101);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        if (event != null) {
            // Only finger-down events count, and only once a detection config with the detect flag
            // exists.
            if (event.getAction() == MotionEvent.ACTION_DOWN && configInfo != null && configInfo.isDetect()) {
                if (clickConfig == null) {
                    GuardLog.logDebug("mClickEventConfig == null");
                } else {
                    GuardLog.logDebug("mReportClickRandom=" + this.clickRandom + " clickProp=" + clickConfig.clickProp);
                    // Only a sampled share of sessions collects click events
                    if (this.clickRandom <= clickConfig.clickProp) {
                        // A click state of 1 flushes the log on the touch instead of recording it.
                        // A state of 0 records the raw screen coordinates and the time. Any other
                        // state ignores the touch.
                        int state = clickConfig.getClickState();
                        if (state == 1) {
                            reportClickEvents(false);
                        } else if (state == 0) {
                            clickEvents.add(new ClickEvent((int) event.getRawX(), (int) event.getRawY(), System.currentTimeMillis()));
                            // Sends when the count equals clickUpLimit. For example, with a limit
                            // of 20, the 20th recorded touch sends all 20 events and empties the
                            // log.
                            if (clickEvents.size() == clickConfig.clickUpLimit) {
                                reportClickEvents(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setSDKLogoutCallback(ISDKLogout listener) {
        this.logoutListener = listener;
    }

    @Override
    public void setUserInfo(UserInfoConfig info) {
        // Ignored until both the context and a detection config exist. Once they do, the user info
        // is replaced and an upload is queued 2 seconds later, but only if today's quota remains
        // and an activity is started; sendEvent skips it if one is already queued.
        if (AppContext.getContext() != null && configInfo != null) {
            userInfo = info;
            if (UploadController.getInstance().shouldUpload(AppContext.getContext())) {
                UploadController.getInstance().scheduleUpload(2000L);
            } else {
                GuardLog.logError("ifShouldUpload return false OneGuardImpl");
            }
        }
    }

    @Override
    public void fight(String data) {
        if (configInfo == null) {
            GuardLog.logDebug("sConfigInfo is null no fight");
        } else {
            GuardLog.logDebug("data=" + data);
            // Unparsable data or a report without an extra section is only logged.
            RoleReport roleReport = JsonHelper.fromJson(data, RoleReport.class);
            if (roleReport != null && roleReport.extra != null) {
                // Every parsed report with an extra section uploads a type "0" suspicious record
                // carrying the counter and scheme, whatever its role.
                Map<String, String> extraInfo = new HashMap<>();
                extraInfo.put("type", "0");
                extraInfo.put("scheme", "0");
                extraInfo.put("counter", roleReport.extra.counter);
                extraInfo.put("name", roleReport.extra.scheme);
                GuardReporter.uploadSuspicious(extraInfo);

                // Further action happens only for the current user's role. The reason and cheat id
                // are added after the upload call and passed on to the crash request.
                if (getUserInfo().getRoldId().equals(roleReport.roleId)) {
                    extraInfo.put("reason", roleReport.extra.type);
                    extraInfo.put("cheatId", "666");
                    // Counters the config marks as blocked stop here. Counter "4" schedules a
                    // crash 5 seconds later, and counter "3" reports a protective exit and logs
                    // out; other counters do nothing more.
                    if (!configInfo.isCounterBlocked(roleReport.extra.counter)) {
                        if ("4".equals(roleReport.extra.counter)) {
                            CrashScheduler.scheduleCrash("fight.ext.reason", 5000L, extraInfo);
                        } else if ("3".equals(roleReport.extra.counter)) {
                            GuardReporter.reportProtectiveExit(roleReport.extra.scheme, "0", roleReport.extra.type, roleReport.extra.counter, "666");
                            refreshAfterLogout("fight");
                        }
                    }
                } else {
                    GuardLog.logDebug("roleId is not the same");
                }
            } else {
                GuardLog.logDebug("fight or ext is null");
            }
        }
    }

    @Override
    public void stop() {
        GuardLog.logDebug("onStop");
        ForegroundCounter.getInstance().onActivityStopped();
    }

    /**
     * Calls the host's logout callback if one is registered. It then sets
     * RealConfigResult.forceUseConfigB, re-applies the stored response with that flag on, and
     * fetches a fresh config. Nothing in this class clears the flag again.
     */
    public void refreshAfterLogout(String reason) {
        GuardLog.logDebug("call logout sdk, refresh config: " + reason);
        if (this.logoutListener != null) {
            this.logoutListener.sdkLogout();
        } else {
            GuardLog.logDebug("mISDKLogout is null");
        }

        RealConfigResult.forceUseConfigB = true;
        applyConfig();
        fetchAntiCheatConfig();
    }

    @Override
    public void kill() {
        // In self-debug mode the pid goes to the native kill routine. Otherwise, including when no
        // config exists, the process ends through killProcess.
        int pid = android.os.Process.myPid();
        if (configInfo == null) {
            killProcess(pid);
        } else if (configInfo.isSelfDebug()) {
            GuardLog.logError("use nativeKill");
            CheatingChecker.callNativeSafely(pid);
        } else {
            killProcess(pid);
        }
    }
}
