/*
 * Implements the SDK entry points on top of BaseDfgaImpl. Each override calls super first, so the
 * reporter logs the call even when the input is then rejected, and only afterwards checks its
 * arguments and forwards them to EventManager, DeviceBaseDataInfoManager, ConfigStore or
 * PreferenceHelper. Event and network uploads need a non-null context and, where a task id is
 * passed, one of at least 1; the WithoutTaskId variants use the fixed task id 8 and skip that
 * check. Calls without a mode use mode 2. Emulator results flow from EmulatorVerifier into
 * ConfigStore and preferences, where the synchronous lookup reads them back.
 */
package com.wellevia.dfga.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;
import com.wellevia.dfga.sdk.common.CommonKeys;
import com.wellevia.dfga.sdk.core.AppHolder;
import com.wellevia.dfga.sdk.core.ConfigManager;
import com.wellevia.dfga.sdk.core.ConfigStore;
import com.wellevia.dfga.sdk.core.DataCollectConfig;
import com.wellevia.dfga.sdk.core.DeviceBaseDataInfoManager;
import com.wellevia.dfga.sdk.core.DeviceInfoManager;
import com.wellevia.dfga.sdk.core.InitManager;
import com.wellevia.dfga.sdk.core.PreferenceHelper;
import com.wellevia.dfga.sdk.core.StringCache;
import com.wellevia.dfga.sdk.dispatch.EventManager;
import com.wellevia.dfga.sdk.net.EmulatorVerifier;
import com.wellevia.dfga.sdk.net.JsonUtil;
import com.wellevia.dfga.sdk.net.ResultCallback;
import com.wellevia.dfga.sdk.net.StandardBaseResult;
import com.wellevia.dfga.sdk.utils.AppContextHolder;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

final class DfgaImpl extends BaseDfgaImpl {


    @Override
    public void enterGameScene(Context context, int taskId, String sceneId, int totalDuration,
                               Map<String, String> extraParamMap) {
        super.enterGameScene(context, taskId, sceneId, totalDuration, extraParamMap);

        // A caller's map is modified in place by adding scene; only a null map is replaced with a
        // new one.
        Map<String, String> param = (extraParamMap == null) ? new HashMap<String, String>() : extraParamMap;
        param.put("scene", sceneId);

        // Goes through this class's five-argument uploadEvent, so the reporter also logs
        // uploadEvent, and a taskId below 1 drops the event but not the timer reset below.
        uploadEvent(context, taskId, "enterScenarioPerformance", param, 2);
        //进入游戏场景基础数据启动定时采集
        DeviceBaseDataInfoManager.getInstance().resetTimer(context, totalDuration);
    }

    @Override
    public void exitGameScene(Context context, int taskId) {
        super.exitGameScene(context, taskId);
        uploadEvent(context, taskId, "exitScenarioPerformance", new HashMap<String, String>(),
                2);
        //恢复前台定时采集
        DeviceBaseDataInfoManager.getInstance().
                resetTimer(context, ConfigManager.getDeviceSendInterval(context));
    }

    @Override
    public void gameLoginError(Context context, int taskId, String url, String code, String message) {
        // Logged with code 1005 before validation, so a null context or taskId below 1 is still
        // reported but never reaches EventManager, which gets the type login.
        super.reportErrorEvent(context, taskId, url, code, message, "gameLoginError", 1005);

        if (context == null || taskId < 1) {
            return;
        }
        EventManager.getInstance().reportErrorEvent(context, "login", taskId, url, code, message,
                2);
    }

    @Override
    public void gameUpdateError(Context context, int taskId, String url, String code, String message) {
        // Same flow with code 1014 and type mxsupdate.
        super.reportErrorEvent(context, taskId, url, code, message, "gameUpdateError", 1014);

        if (context == null || taskId < 1) {
            return;
        }
        EventManager.getInstance().reportErrorEvent(context, "mxsupdate", taskId, url, code, message,
                2);
    }

    @Override
    public boolean hasFinishedInit() {
        // Reads InitManager's done flag, while isInit reads its started flag.
        return InitManager.isInitDone();
    }

    @Override
    public boolean isInit() {
        return InitManager.isInitStarted();
    }

    @Override
    public void enableDataCollect(Context context) {
        DataCollectConfig.getInstance().enable();
    }

    @Override
    public void disableDataCollect(Context context) {
        DataCollectConfig.getInstance().disable();
    }

    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        super.getDeviceInfo(context);

        // Both early exits return an empty map, not null.
        if (context == null) {
            return new HashMap<>();
        }
        String deviceId = DeviceUtilsExtra.getExistDeviceUUID(context);

        // Without a stored UUID from getExistDeviceUUID no device info is collected.
        if (TextUtils.isEmpty(deviceId)) {
            return new HashMap<>();
        }
        HashMap<String, String> deviceInfo = DeviceInfoManager.getInstance().getDeviceInfoMap(context);
        Map<String, String> baseDeviceInfo = DeviceBaseDataInfoManager.getInstance().getBaseInfo();
        // putAll lets base-data values replace device-info values under the same key.
        deviceInfo.putAll(baseDeviceInfo);

        return deviceInfo;
    }

    @Override
    public void addExtraDeviceInfo(Context context, Map<String, String> extraInfo) {
        super.addExtraDeviceInfo(context, extraInfo);
        DeviceBaseDataInfoManager.getInstance().setExtraInfo(extraInfo);
    }

    @Override
    public void identifyAndroidEmulator(Context context, final IDfgaCommonCallback<EmulatorInfo> callback) {
        super.identifyAndroidEmulator(context, callback);

        // When already verified, the callback runs synchronously on this thread with the stored
        // info, or with type 3 when none is stored.
        if (ConfigStore.getInstance().isEmulatorVerified()) {
            EmulatorInfo info = ConfigStore.getInstance().getEmulatorInfo();
            if (info == null) {
                info = new EmulatorInfo(3, "");
            }
            callback.onCallback(info);

        } else {
            // The callback is invoked from the verifier's result path. On onError it is answered
            // with type 3 and left unverified, so the next call asks the network again.
            EmulatorVerifier.verify(context, new ResultCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Logger.d("verifyEmulator result: " + result);
                    StandardBaseResult<EmulatorInfo> verifyResult =
                            JsonUtil.fromJson(result, new TypeToken<StandardBaseResult<EmulatorInfo>>() {
                            });
                    // A null parse, a non-zero result or missing data still marks the check
                    // verified, so later calls answer type 3 without the network.
                    if (verifyResult == null || verifyResult.getResult() != 0 || verifyResult.getData() == null) {
                        ConfigStore.getInstance().setEmulatorVerified(true);
                        callback.onCallback(new EmulatorInfo(3, ""));
                        return;
                    }
                    // Only type 1 is cached and persisted as JSON under EMULATOR_INFO, which the
                    // synchronous overload reads; any other type is returned but left unverified,
                    // so the next call verifies again.
                    if (verifyResult.getData().getType() == 1) {
                        ConfigStore.getInstance().setEmulatorVerified(true);
                        ConfigStore.getInstance().setEmulatorInfo(verifyResult.getData());
                        PreferenceHelper.put(context, CommonKeys.EMULATOR_INFO, JsonUtil.toJson(verifyResult.getData()));
                        callback.onCallback(verifyResult.getData());

                    } else {
                        callback.onCallback(verifyResult.getData());
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.d("verifyEmulator error: " + error.getMessage());
                    callback.onCallback(new EmulatorInfo(3, ""));
                }
            });
        }
    }

    @Override
    public EmulatorInfo identifyAndroidEmulator(Context context) {
        // Reads only the persisted JSON, not ConfigStore; since only type 1 results are written,
        // any other state, or a failed parse, yields type 3.
        String emulatorStr = PreferenceHelper.get(context, CommonKeys.EMULATOR_INFO, "");
        if (TextUtils.isEmpty(emulatorStr)) {
            return new EmulatorInfo(3, "");
        } else {
            EmulatorInfo emulatorInfo = JsonUtil.fromJson(emulatorStr, EmulatorInfo.class);
            return emulatorInfo == null ? new EmulatorInfo(3, "") : emulatorInfo;
        }
    }

    @Override
    public void initAppInfo(Context context, DfgaConfig dfgaConfig) {
        // super runs first, so the reporter exists and logs the config even when it is null or has
        // appId 0.
        super.initAppInfo(context, dfgaConfig);
        AppContextHolder.init(context);
        if (dfgaConfig != null) {
            // 只当外部的debugMode生效(打开)时才更新内部调试模式，否则保持上一次的调试模式
            if (!Logger.isDebugMode()) {
                Logger.setDebug(dfgaConfig.debugMode);
                DeviceUtils.setDebug(dfgaConfig.debugMode);
            }
            // InitManager.init is never called for appId 0.
            if (dfgaConfig.appId == 0) {
                Logger.w("---DfgaImpl---illegal param appId = " + dfgaConfig.appId);
                return;
            }
            InitManager.init(context, dfgaConfig);
        } else {
            Logger.e("---DfgaImpl---DfgaConfig can not be null");
        }
    }

    @Override
    public void onRestart(Context context) {
        // Only StringCache is reset; reporter and timers are left as they are.
        StringCache.getInstance().reset();
    }

    @Override
    public void dispose(Context context) {
        // The base releases the reporter if one was built.
        super.dispose(context);
    }

    @Override
    public void setApplication(Application application) {
        AppHolder.getInstance().setApplication(application);
    }

    @Override
    public void openPrivacyModel(Context context) {
        DataCollectConfig.getInstance().openPrivacyModel();
    }

    @Override
    public void setGpuInfo(Context context, String gpuInfo) {
        // Stored under fixed preference keys without validation or reporting.
        PreferenceHelper.put(context, "preference_gpu_info", gpuInfo);
    }

    @Override
    public void setCpuInfo(Context context, String cpuInfo) {
        PreferenceHelper.put(context, "preference_cpu_info", cpuInfo);
    }

    @Override
    public void stopReporting(Context context, boolean stopReporting) {
        // The flag is only written here.
        PreferenceHelper.put(context, "dfga_one_stop_reporting", stopReporting);
    }

    @Override
    public void uploadEvent(Context context, int taskId, String eventKey, Map<String, String> extraParamsMap) {
        // Mode 2 is the default for every overload without a mode.
        uploadEvent(context, taskId, eventKey, extraParamsMap, 2);
    }

    @Override
    public void uploadEvent(Context context, int taskId, String eventKey,
                            Map<String, String> extraParamsMap, int mode) {
        // Logged before validation, so a taskId below 1 or an empty eventKey is still reported,
        // the empty key twice, but not uploaded.
        super.uploadEvent(context, taskId, eventKey, extraParamsMap);

        if (context == null || taskId < 1 || TextUtils.isEmpty(eventKey)) {
            return;
        }
        EventManager.getInstance().uploadEvent(context, taskId, eventKey, extraParamsMap, mode);
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String eventKey, Map<String, String> extraParamsMap) {
        uploadEventWithoutTaskId(context, eventKey, extraParamsMap, 2);
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String eventKey,
                                         Map<String, String> extraParamsMap, int mode) {
        // Task id 8 replaces the caller's id; since 8 is at least 1, only context and eventKey are
        // checked.
        super.uploadEvent(context, 8, eventKey, extraParamsMap);

        if (context == null || TextUtils.isEmpty(eventKey)) {
            return;
        }
        EventManager.getInstance().uploadEvent(context, 8, eventKey, extraParamsMap, mode);
    }

    @Override
    public void uploadNetCorrect(Context context, int taskId, String url, String httpCode, int netDelay,
                                 Map<String, String> extraParams) {
        super.uploadNetCorrect(context, taskId, url, httpCode, netDelay, extraParams);

        // url and httpCode pass unchecked; only context and taskId gate the upload.
        if (context == null || taskId < 1) {
            return;
        }
        EventManager.getInstance().uploadNetCorrect(context, taskId, url, httpCode, netDelay, extraParams,
                2);
    }

    @Override
    public void uploadNetCorrectWithoutTaskId(Context context, String url, String httpCode, int netDelay,
                                              Map<String, String> extraParams) {
        // Task id 8; only a null context stops the upload.
        super.uploadNetCorrect(context, 8, url, httpCode, netDelay, extraParams);

        if (context == null) {
            return;
        }
        EventManager.getInstance().uploadNetCorrect(context, 8, url, httpCode, netDelay,
                extraParams, 2);
    }

    @Override
    public void uploadNetError(Context context, int taskId, String url, String httpCode, String errCode, String netLib,
                               String netLibVersion, Map<String, String> extraParams) {
        super.uploadNetError(context, taskId, url, httpCode, errCode, netLib, netLibVersion, extraParams);

        // Same gate as uploadNetCorrect; the library name and version pass through unchecked.
        if (context == null || taskId < 1) {
            return;
        }
        EventManager.getInstance().uploadNetError(context, taskId, url, httpCode, errCode, netLib, netLibVersion,
                extraParams, 2);
    }

    @Override
    public void uploadNetErrorWithoutTaskId(Context context, String url, String httpCode, String errCode,
                                            String netLib, String netLibVersion, Map<String, String> extraParams) {
        // Task id 8; only a null context stops the upload.
        super.uploadNetError(context, 8, url, httpCode, errCode, netLib, netLibVersion,
                extraParams);

        if (context == null) {
            return;
        }
        EventManager.getInstance().uploadNetError(context, 8, url, httpCode, errCode, netLib,
                netLibVersion, extraParams, 2);
    }

}
