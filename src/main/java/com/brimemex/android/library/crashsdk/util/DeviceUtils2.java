/*
 * Device facts for crash reports: a per-install id kept in SharedPreferences and cached in a
 * static field, the connection type, a root guess based on su binaries, and a ROM string.
 * prepare() warms the id cache on a background task, because the first read touches preferences on
 * disk, then signals the caller. getDeviceId can also be called directly and then does the same
 * work on the calling thread.
 */
package com.brimemex.android.library.crashsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.net.NetCoreAPI;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息：设备ID、联网方式、root和ROM。
 */
public final class DeviceUtils2 {
    private static final CrashLogger logger = CrashLogger.getLogger("CrashSDK.DeviceUtils2");
    private static final String PREFS_NAME = "com.platform.crashsdk";
    private static final String KEY_DEVICE_ID = "deviceId";
    /**
     * Cached id shared by all callers; volatile so the double-checked lock in getDeviceId
     * publishes it safely.
     */
    private static volatile String deviceId;

    private DeviceUtils2() {
    }

    public interface InitCallback {
        void onReady();
    }

    /**
     * 在后台线程准备设备ID（首次生成并保存），完成后回调onReady。
     */
    public static void prepare(final Context context, final NetCoreAPI.Net net, final InitCallback callback) {
        // onReady is called from the task run by BackgroundExecutor after the id is ready; the net
        // value is only logged.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String id = getDeviceId(context);
                logger.info("/prepare deviceId：" + id + " net：" + net);
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
    }

    /**
     * 安装后首次生成的UUID，保存在SharedPreferences中，卸载前不变。
     */
    public static String getDeviceId(Context context) {
        // The first call reads the saved id or, on first run, generates a random UUID and saves it
        // with apply(), which writes asynchronously. The cached field is set either way, so this
        // process keeps one id. Later calls return the cached value without taking the lock, and
        // context is only used on that first call.
        if (deviceId == null) {
            synchronized (DeviceUtils2.class) {
                if (deviceId == null) {
                    // Clearing the app's data removes this preferences file, and the next call
                    // then makes a new UUID.
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    String id = prefs.getString(KEY_DEVICE_ID, null);
                    if (id == null) {
                        id = UUID.randomUUID().toString();
                        prefs.edit().putString(KEY_DEVICE_ID, id).apply();
                    }
                    deviceId = id;
                }
            }
        }
        return deviceId;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE"（未知的移动网络）或"NONE"。
     */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that is present but not connected all
        // give NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other transport, such as Ethernet or Bluetooth, is also reported as MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // The subtype maps the radio technology to a generation, e.g. NETWORK_TYPE_HSPA gives 3G;
        // unlisted subtypes fall to MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * su存在于常见路径之一即视为root。
     */
    public static boolean isRooted() {
        // Only file existence is checked, not whether su can run; a hit on any listed path returns
        // true at once.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su",
                "/data/local/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * ROM名称和版本，如"Xiaomi V12.5.1"。
     */
    public static String getRom() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }
}
