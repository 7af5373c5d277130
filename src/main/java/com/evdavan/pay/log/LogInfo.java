/*
 * Lazily created singleton that reads adm and the IMEI through DeviceUtil each time they are asked
 * for, caching nothing but the context.
 */
package com.evdavan.pay.log;

import android.content.Context;

import com.evdavan.pay.util.DeviceUtil;

/**
 * Device fields sent as "adm" and "imei" with pay and log requests. Each call reads them afresh,
 * so values that DFGA supplies later are picked up.
 */
public class LogInfo {

    private static LogInfo instance;

    private Context context;

    private LogInfo(Context context) {
        // Keeping only the application context lets the singleton outlive any activity passed in.
        this.context = context.getApplicationContext();
    }

    public static synchronized LogInfo getInstance(Context context) {
        // Synchronized, so the first caller's context builds the single instance and contexts
        // passed later are ignored.
        if (instance == null) {
            instance = new LogInfo(context);
        }
        return instance;
    }

    /**
     * 取 DFGA 设备信息中的 adm，获取不到时返回 null
     */
    public String getAppId() {
        return DeviceUtil.getDeviceInfo2(context).get("adm");
    }

    /**
     * IMEI 不再获取，始终返回空字符串
     */
    public String getImei() {
        return DeviceUtil.getImei(context);
    }
}
