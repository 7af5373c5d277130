/*
 * Gathers device facts for log parameters. The id, MAC, memory and disk figures come from
 * DeviceUtil, while ANDROID_ID, SIM carrier, WiFi and model are read from the platform here. Every
 * method is static and reads its value afresh. Where this class reads a string itself, it turns
 * null into an empty string.
 */
package com.evdavan.pay.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evdavan.pay.util.DeviceUtil;

/**
 * 日志参数所需的设备信息，已有的取值交给 DeviceUtil
 */
public final class DeviceInfo2 {

    /**
     * Private so this static utility is never instantiated.
     */
    private DeviceInfo2() {
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getMac(Context context) {
        return DeviceUtil.getMacAddress(context);
    }

    /**
     * 扩展标识：系统的 ANDROID_ID
     */
    public static String getExtId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 运营商名称，没有 SIM 卡时为空字符串
     */
    public static String getDeviceCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is treated like a missing SIM.
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    public static long getFreeMemory(Context context) {
        return DeviceUtil.getAvailableMemory(context);
    }

    public static long getTotalMemory(Context context) {
        return DeviceUtil.getTotalMemory(context);
    }

    public static long getFreeDisk() {
        return DeviceUtil.getDataAvailableBytes();
    }

    public static long getTotalDisk() {
        return DeviceUtil.getDataTotalBytes();
    }

    /**
     * 当前连接的 WiFi，未连接时两项为空字符串
     */
    public static WifiInfo getWifiInfo(Context context) {
        WifiInfo result = new WifiInfo();
        // Taken from the application context so the service is not bound to the caller's activity.
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info != null) {
            // The SSID is kept as Android returns it, which for a named network includes the
            // surrounding double quotes.
            result.ssid = info.getSSID() == null ? "" : info.getSSID();
            result.bssid = info.getBSSID() == null ? "" : info.getBSSID();
        }
        return result;
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * Shares its simple name with android.net.wifi.WifiInfo, which is why getWifiInfo spells the
     * platform class out in full; the fields start empty so the not-connected case needs no extra
     * step.
     */
    public static class WifiInfo {
        public String ssid = "";
        public String bssid = "";
    }
}
