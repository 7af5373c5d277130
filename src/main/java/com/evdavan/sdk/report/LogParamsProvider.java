/*
 * Keeps one lazily created LogParams per process and hands out the same object each time. Fixed
 * details are set once in initParams: id, version, model, OS release and screen size. Network,
 * carrier, memory, disk, wifi and device name are refreshed through updateDynamicParams on every
 * later getParams call. Both entry points are synchronized, so a fill and a refresh cannot run at
 * the same time.
 */
package com.evdavan.sdk.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.evdavan.pay.device.DeviceInfo2;
import com.evdavan.sdk.util.NetworkUtil;
import com.wellevia.framework.base.device.DeviceUtils;

public final class LogParamsProvider {

    private static LogParamsProvider instance;

    private LogParams params;

    private Context context;

    private LogParamsProvider() {

    }

    /**
     * Each call replaces the stored context with the application context of the one passed in;
     * params are built only on the first call.
     */
    public static synchronized LogParamsProvider getInstance(final Context context) {
        if (instance == null) {
            instance = new LogParamsProvider();
        }
        instance.context = context.getApplicationContext();
        if (instance.params == null) {
            instance.initParams(instance.context);
        }
        return instance;
    }

    /**
     * Builds a new LogParams and sets the fixed fields, then fills the changing ones by calling
     * updateDynamicParams.
     */
    private void initParams(final Context context) {
        params = new LogParams();
        params.setUniqueId(DeviceUtils.getDeviceUUID(context));
        params.setAppVersion(getVersionName(context));
        params.setDeviceId(DeviceInfo2.getDeviceId(context));
        params.setMac(DeviceInfo2.getMac(context));
        params.setExtId(DeviceInfo2.getExtId(context));
        params.setDeviceModel(Build.MODEL);
        params.setDeviceSys(Build.VERSION.RELEASE);
        params.resetBreakout();
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        params.setPPI(displayMetrics.widthPixels + "X" + displayMetrics.heightPixels);
        updateDynamicParams(context);
    }

    /**
     * Returns "" when the package cannot be found, and passes through a null versionName
     * unchanged.
     */
    private static String getVersionName(final Context context) {
        try {
            final PackageManager manager = context.getPackageManager();
            final PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void updateDynamicParams(final Context context) {
        // Type 1 is treated as wifi and type 0 as cell; any other type sets only the network name
        // and leaves the previous ip in place.
        if (NetworkUtil.getNetworkState(context).getType() == 1) {
            params.setIp(NetworkUtil.getWifiIpAddress(context));
            params.setNetwork("wifi");
        } else if (NetworkUtil.getNetworkState(context).getType() == 0) {
            params.setIp(NetworkUtil.getMobileIpAddress());
            params.setNetwork("cell");
        } else {
            params.setNetwork("other");
        }
        params.setDeviceCarrier(DeviceInfo2.getDeviceCarrier(context));
        params.setFreeMemory(DeviceInfo2.getFreeMemory(context));
        params.setTotalMemory(DeviceInfo2.getTotalMemory(context));
        params.setFreeDisk(DeviceInfo2.getFreeDisk());
        params.setTotalDisk(DeviceInfo2.getTotalDisk());
        DeviceInfo2.WifiInfo result = DeviceInfo2.getWifiInfo(context);
        params.setSSID(result.ssid);
        params.setBSSID(result.bssid);
        params.setDeviceName(DeviceInfo2.getDeviceName());
        // Fixed value written on every refresh.
        params.setSdkVersion("4.2.0");
    }

    /**
     * Builds params if they are still missing; otherwise refreshes the dynamic fields in place and
     * returns the same shared object.
     */
    public final synchronized LogParams getParams() {
        if (params == null) {
            initParams(context);
        } else {
            updateDynamicParams(context);
        }
        return params;
    }
}
