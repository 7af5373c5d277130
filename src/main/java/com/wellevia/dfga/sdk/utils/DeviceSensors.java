/*
 * Answers yes-or-no questions about device hardware through PackageManager.hasSystemFeature, and
 * reads battery level, temperature, current, voltage and charging state. Feature checks that need
 * a newer API level return false below it. Battery readers use BatteryManager properties on newer
 * API levels and otherwise the sticky ACTION_BATTERY_CHANGED broadcast. Registering a null
 * receiver returns that broadcast's last intent without subscribing to later ones.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;

public class DeviceSensors {

    /**
     * 是否有蓝牙功能
     */
    public static boolean hasBluetooth(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * 是否有支持步数检测
     */
    public static boolean hasStepCounter(Context context) {
        // Both the step counter and the step detector must be present; a device with only one of
        // them returns false.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);
    }

    /**
     * 是否有接近传感器（检测手机是否靠近耳朵以自动灭屏）
     */
    public static boolean hasProximitySensor(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY);
    }

    /**
     * 是否有闪光灯
     */
    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * 是否有支持人脸解锁功能
     */
    public static boolean hasFaceAuth(Context context) {
        // FEATURE_FACE exists only from Android 10 (API 29), so older versions report false
        // without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FACE);
    }

    /**
     * 是否有支持指纹识别功能
     */
    public static boolean hasFingerprint(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 指纹功能在 Android 6.0（API 级别 23）及以上才支持
            return false;
        }

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT);
    }

    /**
     * 是否有加速器
     */
    public static boolean hasAccelerometer(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }

    /**
     * 是否有电子罗盘
     */
    public static boolean hasCompass(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);
    }

    /**
     * 是否有光线传感器
     */
    public static boolean hasLightSensor(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_LIGHT);
    }

    /**
     * 是否有陀螺仪
     */
    public static boolean hasGyroscope(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
    }

    /**
     * 传感器数量
     */
    public static int getSensorCount(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Counts every sensor the SensorManager lists, across all types.
        return sensorManager.getSensorList(Sensor.TYPE_ALL).size();
    }

    /**
     * 当前电池余量
     */
    public static long getBatteryLevel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // Percent of capacity on Lollipop and later. Before that, the EXTRA_LEVEL value from
            // the sticky broadcast is returned as is, or 0 when the extra is absent.
            return bm.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    }

    /**
     * 电池温度 单位摄氏度
     */
    public static long getBatteryTemperature(Context context) {
        // A missing extra defaults to 0 and yields 0. The integer division truncates, e.g. 325
        // tenths of a degree returns 32, not 32.5.
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // 获取电池温度（单位：0.1摄氏度）
        int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

        // 转换为实际温度值
        return temperature / 10;
    }

    /**
     * 电池电流 单位毫安 mA
     */
    public static float getBatteryCurrent(Context context) {
        float current = 0;
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int currentNow = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            // CURRENT_NOW is in microamperes, and dividing by 1000 gives milliamperes, e.g.
            // -450000 becomes -450.0. Below Lollipop the value stays 0.
            current = currentNow / 1000f;
        }
        return current;
    }

    /**
     * 电池电压 单位伏 V
     */
    public static float getBatteryVoltage(Context context) {
        Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryStatus != null) {
            // 获取电池电压（单位：毫伏）
            int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            // Millivolts divided by 1000 gives volts, e.g. 3850 becomes 3.85. A missing extra
            // gives -0.001, and no sticky intent gives -1.
            float result = voltage / 1000f;
            return result;
        }
        return -1;
    }

    /**
     * 是否正在送电/充电
     */
    public static boolean isCharging(Context context) {
        int temp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            temp = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS);
        } else {
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            temp = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        }

        // Both paths produce a BATTERY_STATUS code and only CHARGING counts, so a full battery
        // that is still plugged in returns false.
        return temp == BatteryManager.BATTERY_STATUS_CHARGING;
    }
}
