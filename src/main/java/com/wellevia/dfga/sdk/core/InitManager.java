/*
 * Runs SDK start-up once per process and hands the device UUID to callers when start-up finishes.
 * init queues any UUID callback, or answers it at once when start-up is already done. Only the
 * first caller passes the compareAndSet and performs setup: storing config and ids, crash
 * reporting, the event database, pending discard and emn uploads, UUID resolution by access type,
 * and the remote config fetch. UUID resolution ends in onInitComplete, which refreshes the cached
 * device ids, drains queued callbacks and marks start-up done. This can happen inside a
 * DeviceUtils callback rather than during init.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.dfga.sdk.analytics.activity.listener.DfgaPlatformActivityListener;
import com.wellevia.dfga.sdk.dispatch.EventManager;
import com.wellevia.dfga.sdk.carsh.CrashHandler;
import com.wellevia.dfga.sdk.carsh.NativeCrashCallback;
import com.wellevia.dfga.sdk.carsh.NativeManager;
import com.wellevia.dfga.sdk.common.CommonKeys;
import com.wellevia.dfga.sdk.db.EventDatabase;
import com.wellevia.dfga.sdk.utils.AppInitializer;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.ThreadUtils;
import com.wellevia.dfga.sdk.utils.device.DeviceInfo2;
import com.wellevia.dfga.sdk.utils.device.IndexStore;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;
import com.wellevia.framework.base.device.OAIDSourceType;
import com.wellevia.framework.base.utils.CacheUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitManager {
    /**
     * Set by the first init call and never reset, so the setup body runs once per process.
     */
    private static final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Becomes true only in onInitComplete, after the queued callbacks have been answered.
     */
    private static final AtomicBoolean initDone = new AtomicBoolean(false);
    /**
     * UUID callbacks waiting for start-up. LinkedBlockingDeque lets onInitComplete remove entries
     * through its iterator while other threads keep adding.
     */
    private static final BlockingDeque<IDfgaCommonCallback<String>> pendingCallbacks = new LinkedBlockingDeque<>();

    public static void init(Context context, DfgaConfig config) {
        // Runs on every call, repeat calls included, so the domains can be changed later.
        DomainManager.updateDomain(config.clientLogDomain, config.logxDomain);
        if (config.onGetUUIDCallback != null) {
            // Once start-up is done, the callback gets the v2 UUID right away and the rest of init
            // is skipped.
            if (isInitDone()) {
                config.onGetUUIDCallback.onCallback(DeviceUtils.getDeviceUUID_v2(context));
                Logger.d("---InitManager---init: isFinishedInit, getDeviceUUID_v2: " + DeviceUtils.getDeviceUUID_v2(context));
                return;
            } else {
                pendingCallbacks.add(config.onGetUUIDCallback);
            }
        }

        // Later callers stop after the domain update and callback queuing.
        boolean tag = initStarted.compareAndSet(false, true);
        if (tag) {
            ConfigStore.getInstance().setConfig(config);
            // Ids are stored only when non-empty, so an empty value never overwrites a stored one.
            if (!TextUtils.isEmpty(config.adId)) {
                PreferenceHelper.putValue(context, "preference_ad_id", config.adId);
                CacheUtils.setAdid(context, config.adId);
            }

            if (!TextUtils.isEmpty(config.afId)) {
                PreferenceHelper.putValue(context, "preference_af_id", config.afId);
            }

            initNativeCrash(context);

            EventDatabase.getInstance().init(context, config.dbSize);

            uploadDeletedKeys(context);

            uploadEmnIfChanged(context);

            AppInitializer.init(context);

            // Mainland goes through resolveUuid, which may fetch an OAID first; every other access
            // type uses initUuid.
            if (config.accessType == AccessType.MAIN_LAND) {
                resolveUuid(context, config);
            } else {
                initUuid(context, config);
            }

            ConfigManager.setDfgaConfig(config);
            // The completion callback runs the steps that depend on fetched config: activity
            // tracking, the device-data timer interval, SDK version reporting and the OAID source.
            ConfigManager.fetchConfig(context, config.appId, new ConfigManager.CompletionCallback() {

                @Override
                public void onComplete() {
                    DfgaPlatformActivityListener.getInstance().register(context);

                    DeviceBaseDataInfoManager.getInstance().resetTimer(context,
                            ConfigManager.getDeviceSendInterval(context));

                    reportSdkVersions(context, config);

                    // A send limit of 1 selects the manufacturer OAID source; any other value
                    // selects MIIT.
                    if (ConfigManager.getSendLimit(context) == 1) {
                        DeviceUtils.setOAIDSource(OAIDSourceType.MANUFACTURER);
                    } else {
                        DeviceUtils.setOAIDSource(OAIDSourceType.MIIT);
                    }
                    // For mainland, with DataCollectConfig off and no pending refresh, this starts
                    // a UUID fetch whose result marks the refresh state done.
                    if (config.accessType == AccessType.MAIN_LAND
                            && !DataCollectConfig.getInstance().isEnabled()
                            && !UuidRefreshState.get(context).needsRefresh()) {
                        DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new DeviceUtils.OnGetDeviceUUIDCallback() {
                            @Override
                            public void onResult(String uuid) {
                                UuidRefreshState.get(context).markRefreshed();
                            }
                        });
                    }
                }

            });

            // Counts stored events with argument "1" only for the log line below.
            long count = EventDatabase.getInstance().getEventCount(context, "1");
            Logger.d("---InitManager---DfgaSDK initAppInfo:  appId = %d, channelId = %d, taskVersion = %s, AccessType = %s, eventCount = %s", config.appId, config.channelId, config.taskVersion, String.valueOf(config.accessType), String.valueOf(count));
        }
    }

    /**
     * Sends collateSdkVersions only when the config flag is on and the current version string
     * differs from the saved one. Engine is always included; the other modules only when
     * non-empty. The new string is saved after the upload call, so the same versions are not
     * reported again.
     */
    private static void reportSdkVersions(Context context, DfgaConfig config) {
        if (!ConfigManager.isCollateSdkVersion(context))
            return;
        String lastVersions = PreferenceHelper.getSavedString(context, CommonKeys.SDK_VERSIONS);
        String currVersions = ThreadUtils.getSdkVersions(context);
        if (lastVersions.equals(currVersions))
            return;
        Map<String, String> map = new HashMap<>();
        map.put("engine", SdkVersionInfo.getEngineVersion(context));
        if (!TextUtils.isEmpty(SdkVersionInfo.getActivityVersion(context)))
            map.put("activity", SdkVersionInfo.getActivityVersion(context));
        if (!TextUtils.isEmpty(SdkVersionInfo.getOneVersion(context)))
            map.put("one", SdkVersionInfo.getOneVersion(context));
        if (!TextUtils.isEmpty(SdkVersionInfo.getChatVersion(context)))
            map.put("chat", SdkVersionInfo.getChatVersion(context));
        if (!TextUtils.isEmpty(SdkVersionInfo.getGlobalVersion(context)))
            map.put("global", SdkVersionInfo.getGlobalVersion(context));
        DfgaPlatform.getInstance().uploadEvent(context, 8, "collateSdkVersions", map);
        PreferenceHelper.putValue(context, CommonKeys.SDK_VERSIONS, ThreadUtils.getSdkVersions(context));
    }

    /**
     * The Throwable catch lets init continue when the native library cannot be loaded.
     */
    private static void initNativeCrash(Context context) {
        CrashHandler.getInstance().setContext(context);
        try {
            NativeManager.init(new NativeCrashCallback() {
                @Override
                public void onNativeCrash(String crashMsg) {
                    Logger.e("native crash:" + crashMsg);
                    // A native crash is sent as a type 8 event with id "2011", and the thread then
                    // sleeps 3000 ms before the handler returns.
                    EventManager.getInstance().reportEvent(context, 8, "2011", crashMsg, new HashMap<String, String>());
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            Logger.d("---InitManager---catch exception when load native lib");
        }
    }

    /**
     * Used for non-mainland access types. Without a configured adId, an existing UUID completes
     * start-up at once, and a fresh UUID is still requested. Its callback completes start-up only
     * when no UUID existed, so this path calls onInitComplete at most once. With an adId, it
     * completes at once with the v2 UUID.
     */
    private static void initUuid(Context context, DfgaConfig config) {
        if (TextUtils.isEmpty(config.adId)) {
            final String existing = DeviceUtilsExtra.getExistDeviceUUID(context);
            if (!TextUtils.isEmpty(existing)) {
                onInitComplete(context, existing);
            }
            DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.OVERSEA, new DeviceUtils.OnGetDeviceUUIDCallback() {
                @Override
                public void onResult(String uuid) {
                    // only complete here if no existing uuid was delivered above
                    if (TextUtils.isEmpty(existing)) {
                        // Reads the stored UUID again rather than using the callback argument.
                        String uuid_v2 = DeviceUtilsExtra.getExistDeviceUUID(context);
                        onInitComplete(context, uuid_v2);
                    }
                }
            });
        } else {
            onInitComplete(context, DeviceUtils.getDeviceUUID_v2(context));
        }
    }

    /**
     * Completes at once with the existing v2 UUID when DataCollectConfig is enabled. Otherwise
     * completion waits for fetchOaidThenUuid, but only when ConfigManager enables data collection
     * and no refresh is pending.
     */
    private static void resolveUuid(Context context, DfgaConfig config) {
        if (DataCollectConfig.getInstance().isEnabled()) {
            onInitComplete(context, DeviceUtils.getDeviceUUID_v2(context));
            return;
        }

        boolean dcEnabled = ConfigManager.isDataCollectionEnabled(context);
        if (dcEnabled) {
            if (!UuidRefreshState.get(context).needsRefresh()) {
                fetchOaidThenUuid(context, config);
                return;
            }
        }

        // 到达这，都是返回已有的uuid
        onInitComplete(context, DeviceUtils.getDeviceUUID_v2(context));
    }

    /**
     * Sends the stored discard counts as text in one delkey event, e.g. login=3 becomes login="3".
     * It then clears the store so counting restarts at zero. Nothing is sent when the store is
     * empty.
     */
    private static void uploadDeletedKeys(Context context) {
        Map<String, Integer> discardedKeys = DiscardedKeyStore.getDiscardedKeys();
        if (!discardedKeys.isEmpty()) {
            Map<String, String> keys = new HashMap<>();
            for (Map.Entry<String, Integer> entry : discardedKeys.entrySet()) {
                keys.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
            DfgaPlatform.getInstance().uploadEvent(context, 8, "delkey", keys);
            DiscardedKeyStore.clearAll();
        }
    }

    /**
     * Sets the OAID source by the same send-limit rule as the config callback, then requests the
     * UUID. An empty or NULL OAID sends a miitSDKInfo event with the MIIT error code; any other
     * OAID sends adstart once. The refresh state is marked before start-up completes.
     */
    private static void fetchOaidThenUuid(Context context, DfgaConfig config) {
        if (ConfigManager.getSendLimit(context) == 1) {
            DeviceUtils.setOAIDSource(OAIDSourceType.MANUFACTURER);
        } else {
            DeviceUtils.setOAIDSource(OAIDSourceType.MIIT);
        }
        DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new DeviceUtils.OnGetDeviceUUIDCallback() {
            @Override
            public void onResult(String uuid) {
                String oaid = DeviceUtils.getOAID(context);
                if (TextUtils.isEmpty(oaid) || "NULL".equals(oaid)) {
                    uploadMiitInfo(context, oaid, uuid);
                } else {
                    uploadAdStartOnce(context);
                }
                UuidRefreshState.get(context).markRefreshed();
                onInitComplete(context, uuid);
            }
        });
    }

    /**
     * Refreshes the ids in the cached device bean first, so callbacks run after the new ids are in
     * place. It then answers and removes each queued callback in queue order, and sets initDone
     * last.
     */
    private static void onInitComplete(Context context, String uuid) {
        DeviceInfoManager.getInstance().refreshDeviceInfo(context);
        Iterator<IDfgaCommonCallback<String>> iterator = pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            iterator.next().onCallback(uuid);
            Logger.d("---InitManager---DfgaSDK onInitComplete:  uuid = " + uuid);
            iterator.remove();
        }
        initDone.set(true);
    }

    private static void uploadMiitInfo(Context context, String cachedOaid, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("errorCode", DeviceUtilsExtra.getCoreMiitErrorCode(context));
        params.put("cachedOaid", cachedOaid);
        params.put("uuid", uuid);
        DfgaPlatform.getInstance().uploadEvent(context, 8, "miitSDKInfo", params);
    }

    private static void uploadAdStartOnce(Context context) {
        // The stored flag limits adstart to a single event for as long as the preference stays
        // set.
        if (!PreferenceHelper.getBoolean(context, CommonKeys.AD_START_REPORTED, false)) {
            HashMap<String, String> params = new HashMap<>();
            DfgaPlatform.getInstance().uploadEvent(context, 8, "adstart", params);
            PreferenceHelper.putValue(context, CommonKeys.AD_START_REPORTED, true);
        }
    }

    public static boolean isInitStarted() {
        return initStarted.get();
    }

    public static boolean isInitDone() {
        return initDone.get();
    }

    /**
     * Runs on a new thread so init does not wait for collection. When the collected map differs
     * from the stored one, the store is replaced entirely and the new map is uploaded as getemn;
     * equal maps send nothing.
     */
    private static void uploadEmnIfChanged(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> emnInfoMap = DeviceInfo2.collectDeviceInfo(context);
                if (!emnInfoMap.equals(IndexStore.getAll(context))) {
                    IndexStore.clearAll(context);
                    IndexStore.saveAll(context, emnInfoMap);
			        DfgaPlatform.getInstance().uploadEvent(context, 8, "getemn", emnInfoMap);
                }
            }
        }).start();
    }
}
