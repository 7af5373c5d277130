/*
 * Keeps one process-wide provider that builds a LogParams snapshot the first time a context is
 * supplied. Later getLogParams calls refresh the same object's network type, memory, disk, device
 * name, SDK version and OAID in place. Callers share the returned instance. The event-name
 * constants are public values for other code and are not used here.
 */
package com.evdavan.sdk.log;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evdavan.pay.log.LogInfo;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.PackageUtil;

public class LogParamsProvider {
    public static final String EVENT_START = "start";
    public static final String EVENT_EXIT = "exit";
    public static final String EVENT_REG = "reg";
    public static final String EVENT_LOGIN = "login";
    private static LogParamsProvider instance;
    private LogParams logParams;
    private Context context;

    private LogParamsProvider() {}

    /**
     * Each call replaces the stored context with the argument's application context, so the
     * argument must be non-null. Synchronizing makes the lazy creation happen at most once.
     */
    public static synchronized LogParamsProvider getInstance(final Context context) {
        if (instance == null) {
            instance = new LogParamsProvider();
        }
        instance.initContext(context);
        return instance;
    }

    private void initContext(final Context context) {
        // Keeping the application context stops the long-lived singleton from holding the caller's
        // Activity.
        this.context = context.getApplicationContext();
        if (this.logParams == null) {
            this.collectDeviceInfo(this.context);
        }
    }

    private void collectDeviceInfo(final Context context) {
        logParams = new LogParams();
        logParams.setUniqueId(DeviceUtil.getUuid(context));
        logParams.setAppVersion(PackageUtil.getAppVersionName(context));
        logParams.setMac(DeviceUtil.getMacAddress(context));
        logParams.setDeviceModel(Build.MODEL);
        logParams.setDeviceSystem(Build.VERSION.RELEASE);
        logParams.setBreakout(0);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // A 1080 by 2340 display gives "1080X2340".
        logParams.setPpi(displayMetrics.widthPixels + "X" + displayMetrics.heightPixels);
        logParams.setAppId(LogInfo.getInstance(this.context).getAppId());
        logParams.setImei(LogInfo.getInstance(this.context).getImei());
        this.collectNetworkInfo(context);
    }

    private void collectNetworkInfo(Context context) {
        // Network type 1 maps to "wifi" and 0 to "cell"; every other value becomes "other".
        if (NetworkUtil2.getInstance(context).getNetworkType() == 1) {
            logParams.setNetwork("wifi");
        } else if (NetworkUtil2.getInstance(context).getNetworkType() == 0) {
            logParams.setNetwork("cell");
        } else {
            logParams.setNetwork("other");
        }

        logParams.setFreeMemory(DeviceUtil.getAvailableMemory(context));
        logParams.setTotalMemory(DeviceUtil.getTotalMemory(context));
        logParams.setFreeDisk(DeviceUtil.getDataAvailableBytes());
        logParams.setTotalDisk(DeviceUtil.getDataTotalBytes());
        logParams.setDeviceName(DeviceUtil.getDeviceName(context));
        logParams.setSdkVersion("4.350.0");
        logParams.setMiitOaid(DeviceUtil.getMiitOaid(context));
    }

    /**
     * Synchronized so that a refresh never runs alongside another one on the shared object. After
     * the first collection, each call re-runs collectNetworkInfo and returns the same instance it
     * has just updated.
     */
    public synchronized LogParams getLogParams() {
        if (this.logParams == null) {
            this.collectDeviceInfo(this.context);
        } else {
            this.collectNetworkInfo(this.context);
        }
        return logParams;
    }
}
