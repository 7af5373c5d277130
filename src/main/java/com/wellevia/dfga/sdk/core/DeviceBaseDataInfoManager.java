/*
 * Builds the string map of device attributes attached to device-info events, and runs the timer
 * that triggers those events. collectBaseInfo fills one shared map in two passes. The first pass
 * gathers hardware and environment facts once per process; the second refreshes memory, battery,
 * traffic, frame-rate, CPU and network values on every call. resetTimer merges the configured send
 * interval with the caller's interval and schedules EventManager.trackDeviceBaseInfoEvent at that
 * period while the app is in the foreground, starting or stopping FpsMonitor to match.
 * setExtraInfo supplies up to ten caller entries that are serialized into the map and can pin the
 * frame rate.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;

import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.dispatch.EventManager;
import com.wellevia.dfga.sdk.net.JsonUtil;
import com.wellevia.dfga.sdk.utils.ConnectionState;
import com.wellevia.dfga.sdk.utils.CpuInfo;
import com.wellevia.dfga.sdk.utils.DeviceSensors;
import com.wellevia.dfga.sdk.utils.DiskInfo;
import com.wellevia.dfga.sdk.utils.FpsMonitor;
import com.wellevia.dfga.sdk.utils.GpuInfo;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.MemoryUtil;
import com.wellevia.dfga.sdk.utils.OsInfo;
import com.wellevia.dfga.sdk.utils.RootDetector;
import com.wellevia.dfga.sdk.utils.StringUtils;
import com.wellevia.dfga.sdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 采集并缓存Device的基础数据，
 * 并通过定时任务定期生成设备信息事件
 */
public class DeviceBaseDataInfoManager {

    /**
     * Returned as the live map, not a copy, by collectBaseInfo and getBaseInfo, so holders see
     * later refreshes.
     */
    private final Map<String, String> baseInfo = new HashMap<>();

    /**
     * Insertion order is kept, so the entries sorted in setExtraInfo serialize in case-insensitive
     * key order.
     */
    private final LinkedHashMap<String, String> extraInfo = new LinkedHashMap<>();

    /**
     * Time of the last resetTimer call in milliseconds, used to debounce calls.
     */
    private long lastResetTime = 0;

    private ScheduledExecutorService scheduler;

    public static DeviceBaseDataInfoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final DeviceBaseDataInfoManager INSTANCE = new DeviceBaseDataInfoManager();
    }

    /**
     * A server interval of 0 or less is returned unchanged, which disables the timer. Otherwise a
     * negative user value wins, a positive one gets a floor of 5, and 0 keeps the server value
     * with a floor of 5. Examples: (30, 0) gives 30, (30, 2) gives 5, (30, -1) gives -1, (0, 60)
     * gives 0.
     */
    private int computePeriod(int interval, int userInterval) {
        int finalInterval = interval;
        if (interval > 0) {
            if (userInterval < 0) {
                finalInterval = userInterval;
            } else if (userInterval > 0) {
                // 如果用户配置间隔时间则以用户配置的为准
                finalInterval = Math.max(userInterval, 5);
            } else {
                //如果为0，则取默认间隔时间
                finalInterval = Math.max(interval, 5);
            }
        }
        return finalInterval;
    }

    private void collectStaticInfo(Context context) {
        // An empty map means the static facts have not been collected yet. The dynamic pass also
        // writes to this map, so after the first collectBaseInfo this check always returns early.
        if (!baseInfo.isEmpty()) {
            return;
        }

        baseInfo.put("udisk", String.valueOf(DiskInfo.getUsedDiskSize()));
        baseInfo.put("fdisk", String.valueOf(DiskInfo.getFreeDiskSize()));
        baseInfo.put("", DeviceSensors.hasGyroscope(context) ? "1" : "0");
        baseInfo.put("", String.valueOf(DeviceSensors.getSensorCount(context)));
        baseInfo.put("prox", DeviceSensors.hasProximitySensor(context) ? "1" : "0");
        baseInfo.put("step", DeviceSensors.hasStepCounter(context) ? "1" : "0");
        baseInfo.put("acclrm", DeviceSensors.hasAccelerometer(context) ? "1" : "0");
        baseInfo.put("", DeviceSensors.hasLightSensor(context) ? "1" : "0");
        baseInfo.put("", DeviceSensors.hasCompass(context) ? "1" : "0");
        baseInfo.put("facid", DeviceSensors.hasFaceAuth(context) ? "1" : "0");
        baseInfo.put("tchid", DeviceSensors.hasFingerprint(context) ? "1" : "0");
        baseInfo.put("torch", DeviceSensors.hasFlash(context) ? "1" : "0");
        baseInfo.put("xposed", (RootDetector.checkXposedByClass() || RootDetector.checkXposedByStack() || RootDetector.checkXposedByPackage() || RootDetector.checkXposedByMaps()) ? "1" : "0");

        // Requires setDfgaConfig to have run; the access type chooses which pair of package names
        // is probed.
        String pkgName = ConfigManager.getDfgaConfig().accessType.equals(AccessType.MAIN_LAND) ? "com.tencent.mm" : "com.facebook.katana";
        baseInfo.put("", ThreadUtils.isAppInstalled(context, pkgName) ? "1" : "0");
        pkgName = ConfigManager.getDfgaConfig().accessType.equals(AccessType.MAIN_LAND) ? "com.tencent.mobileqq" : "com.android.vending";
        baseInfo.put("", ThreadUtils.isAppInstalled(context, pkgName) ? "1" : "0");
        baseInfo.put("", "0");
        // A previously stored GPU description is preferred, and GpuInfo is queried only when that
        // value is empty.
        String gpuType = PreferenceHelper.getString(context, "preference_gpu_info", "NULL");
        if (StringUtils.isEmpty(gpuType)) {
            gpuType = String.format(Locale.getDefault(), "", GpuInfo.getVendor(), GpuInfo.getRenderer());
        }
        baseInfo.put("gpu", gpuType);
        baseInfo.put("gapi", GpuInfo.getVersion());
        baseInfo.put("", "NULL");
        String cpuInfo = PreferenceHelper.getString(context, "preference_cpu_info", "NULL");
        if (StringUtils.isEmptyOrNull(cpuInfo)) {
            cpuInfo = CpuInfo.getCpuName();
        }
        baseInfo.put("cpu", cpuInfo);
        baseInfo.put("", String.valueOf(CpuInfo.getCoreCount()));
        baseInfo.put("", CpuInfo.getMaxFrequency());
        baseInfo.put("", Build.CPU_ABI);
        baseInfo.put("oslt", String.valueOf(OsInfo.getLaunchTime()));
        baseInfo.put("osat", String.valueOf(OsInfo.getActiveTime(context)));
    }

    /**
     * These entries are overwritten on every call, so each event carries current readings.
     */
    private void collectDynamicInfo(Context context) {
        baseInfo.put("", String.valueOf(MemoryUtil.getTotalMemory(context)));
        baseInfo.put("", String.valueOf(MemoryUtil.getAvailableMemory(context)));
        baseInfo.put("ammr", String.valueOf(MemoryUtil.getAppMaxMemory()));
        baseInfo.put("iammr", "NULL");
        baseInfo.put("rtbatt", String.format(Locale.getDefault(), "", DeviceSensors.getBatteryLevel(context) / 100.0));
        baseInfo.put("", DeviceSensors.isCharging(context) ? "1" : "0");
        baseInfo.put("temp", String.valueOf(DeviceSensors.getBatteryTemperature(context)));
        baseInfo.put("voltage", String.valueOf(DeviceSensors.getBatteryVoltage(context)));
        baseInfo.put("current", String.valueOf(DeviceSensors.getBatteryCurrent(context)));
        baseInfo.put("", String.format(Locale.getDefault(), "", (double) TrafficStats.getTotalRxBytes() / 1024 / 1024));
        baseInfo.put("fps", String.valueOf(FpsMonitor.getInstance().getFps()));
        baseInfo.put("", String.format(Locale.getDefault(), "", CpuInfo.getCpuUsage()));
        baseInfo.put("", String.format(Locale.getDefault(), "", MemoryUtil.getMemoryUsage(context)));

        // setExtraInfo ignores empty input, so once the extra key is written it stays in the map.
        if (!extraInfo.isEmpty()) {
            baseInfo.put("extra", JsonUtil.toJson(extraInfo));
        }

        baseInfo.put("osst", String.valueOf(OsInfo.getUptime()));

        String networkState = "";
        if (ConnectionState.isVpnUsed()
                && !ConnectionState.isProxyUsed(context)) {
            networkState = "";
        } else if (ConnectionState.isProxyUsed(context)
                && !ConnectionState.isVpnUsed()) {
            networkState = "";
        } else if (ConnectionState.isVpnUsed()
                && ConnectionState.isProxyUsed(context)) {
            networkState = "";
        }

        baseInfo.put("", networkState);
    }

    /**
     * The static pass must run first; once dynamic values are in the map, its emptiness check
     * would skip static collection for good.
     */
    public Map<String, String> collectBaseInfo(Context context) {
        collectStaticInfo(context);
        collectDynamicInfo(context);
        return baseInfo;
    }

    /**
     * trackDeviceBaseInfoEvent 开启定时器
     *
     * @param interval 用户设置的间隔时间（秒）
     */
    public void resetTimer(final Context context, int interval) {
        Logger.d("---DeviceBaseDataInfoManager---:" +
                "resetCreateBaseInfoEventTimer: period:" + interval);
        //防止短时间内重复调用resetTimer，在此做下拦截
        if (lastResetTime != 0 && (System.currentTimeMillis() - lastResetTime) < 1000) {
            Logger.d("---DeviceBaseDataInfoManager---:trackDeviceBaseInfoEvent frequently");
            lastResetTime = System.currentTimeMillis();
            return;
        }
        //当前时间
        lastResetTime = System.currentTimeMillis();

        // 先停任务
        if (null != scheduler) {
            // shutdownNow cancels the previous periodic task, so only one schedule is active at a
            // time.
            scheduler.shutdownNow();
        }

        // 读取设备信息上报间隔配置
        int sendInterval = ConfigManager.getDeviceSendInterval(context);
        // 计算最终的循环间隔时间
        int period = computePeriod(sendInterval, interval);
        // 如果循环间隔时间不符合要求，则不予继续
        if (period > 0) {
            // This branch runs only for a positive period; a disabled period leaves no scheduler
            // and stops FpsMonitor.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Ticks while the app is in the background are skipped, not deferred, and the
                    // fixed rate carries on.
                    if (AppHolder.getInstance().isInBackground()) {
                        Logger.d("---DeviceBaseDataInfoManager---:" +
                                "resetCreateBaseInfoEventTimer: running in background");
                    } else {
                        Logger.d("---DeviceBaseDataInfoManager---:" +
                                "resetCreateBaseInfoEventTimer generate event");
                        EventManager.getInstance().trackDeviceBaseInfoEvent(context);
                    }
                }
            };
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The initial delay is 0, so the first event is generated at once on the new thread.
            scheduler.scheduleAtFixedRate(runnable, 0, period, TimeUnit.SECONDS);
            FpsMonitor.getInstance().start();
        } else {
            FpsMonitor.getInstance().stop();
            Logger.d("---DeviceBaseDataInfoManager---:" +
                    "resetCreateBaseInfoEventTimer finalPeriod:" + period +
                    ", DbdSentInterval:" + sendInterval + ", period:" + interval);
        }
    }

    /**
     * Null or empty input leaves the previous extras in place; otherwise the extras are replaced
     * entirely.
     */
    public void setExtraInfo(Map<String, String> extra) {
        if (null != extra && !extra.isEmpty()) {
            extraInfo.clear();
            List<Map.Entry<String, String>> list = new ArrayList<>(extra.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // Keys are sorted case-insensitively and only the first ten are kept, so with
                    // 12 keys the 2 that sort last are dropped.
                    return o1.getKey().compareToIgnoreCase(o2.getKey());
                }
            });
            int maxSize = Math.min(list.size(), 10);
            for (Map.Entry<String, String> entry : list.subList(0, maxSize)) {
                extraInfo.put(entry.getKey(), entry.getValue());
                // An FPS key in any letter case stops the monitor and pins its reported rate to
                // the caller's value; the entry also stays in the extras.
                if (entry.getKey().toUpperCase().equals("FPS")) {
                    try {
                        // A rate with decimals is cut to whole frames.
                        long fps = (long) Double.parseDouble(entry.getValue());
                        FpsMonitor.getInstance().stop();
                        FpsMonitor.getInstance().setFps(fps);
                    } catch (NumberFormatException e) {
                        // not a number: the monitor keeps measuring
                    }
                }
            }
        }
    }

    public Map<String, String> getBaseInfo() {
        return baseInfo;
    }
}
