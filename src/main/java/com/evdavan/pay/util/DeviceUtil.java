/*
 * Static helpers that read device and app facts. Identifiers are taken from the framework
 * DeviceUtils, and the device's display name is worked out once and cached for the process. Other
 * helpers give the app version code, the SIM operator mapped to OperatorType, storage and memory
 * sizes in bytes, and a device info map from the DFGA platform. The methods that catch exceptions
 * return a fallback instead: "unknown" for the name, 0 for the version code and for total memory
 * read from /proc/meminfo, and an empty map for device info.
 */
package com.evdavan.pay.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.LogUtil;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.framework.base.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public final class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * IMEI 不再获取，始终返回空字符串
     */
    public static String getImei(Context context) {
        return "";
    }

    /**
     * IMSI 不再获取，始终返回空字符串
     */
    public static String getImsi(Context context) {
        return "";
    }

    /**
     * MAC 地址不再获取，始终返回空字符串
     */
    public static String getMacAddress(Context context) {
        return "";
    }

    /**
     * 获取 UUID，等同于 getDeviceUUID
     */
    public static String getUuid(Context context) {
        return getDeviceUUID(context);
    }

    /**
     * 设备标识，等同于 getDeviceUUID
     */
    public static String getDeviceId(Context context) {
        return getDeviceUUID(context);
    }

    public static String getMiitOaid(Context context) {
        return DeviceUtils.getMiitOAID(context);
    }

    /**
     * 获取 UUID
     */
    public static String getDeviceUUID(Context context) {
        return DeviceUtils.getDeviceUUID(context);
    }

    /**
     * Filled by the first getDeviceName call and never cleared, so later calls ignore the Context
     * they are given.
     */
    private static String cachedDeviceName = null;

    /**
     * 获取设备名称，如果前面已经获取过，将会返回上一次获取的值
     */
    public static String getDeviceName(Context context) {
        if (cachedDeviceName != null) {
            return cachedDeviceName;
        }

        // Keeps only the characters that StringUtils accepts as printable ASCII or Chinese. The
        // "unknown" fallback passes this filter unchanged and is cached like a real name.
        char[] chars = readDeviceName(context).toCharArray();
        StringBuilder result = new StringBuilder();
        for (char c: chars) {
            if (StringUtils.isPrintableAscii(c) || StringUtils.isChineseChar(c)) {
                result.append(c);
            }
        }
        cachedDeviceName = result.toString();
        return cachedDeviceName;
    }

    private static String readDeviceName(Context context) {
        // Tries three sources in order and uses the first non-empty one: the global device_name
        // setting (API 31 and above only), then the ro.product.marketname system property, then
        // Build.MODEL with the brand put in front. Any exception returns "unknown".
        try {
            String deviceName = null;
            if (Build.VERSION.SDK_INT >= 31) {
                deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
                LogUtil.debug(TAG, "getDeviceName Settings " + deviceName);
            }

            if (StringUtils.isEmpty(deviceName)) {
                deviceName = ActivityUtil.getProperty("ro.product.marketname");
                LogUtil.debug(TAG, "getDeviceName System " + deviceName);
            }

            if (StringUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
                String brandName = Build.BRAND;
                String lowerCaseBrandName = brandName.toLowerCase();
                String lowerCaseModelName = deviceName.toLowerCase();

                // The brand check ignores case. With brand "Abc", model "abc X1" stays "abc X1",
                // while model "X1" becomes "Abc X1".
                if (!lowerCaseModelName.startsWith(lowerCaseBrandName)) {
                    deviceName = brandName + " " + deviceName;
                }
                LogUtil.debug(TAG, "getDeviceName Build " + deviceName);
            }

            return deviceName;
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "getDeviceName ", e);
            return "unknown";
        }
    }

    /**
     * 获取当前应用的版本号
     *
     * @return PackageInfo.versionCode，获取失败时为 0
     */
    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 (P) and above read the long version code. Older versions widen the int
            // versionCode. A missing package or any other exception gives 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo.getLongVersionCode();
            } else {
                return packageInfo.versionCode;
            }
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "getAppVersionCode ", e);
            return 0;
        }
    }

    /**
     * 获取当前 SIM 的运营商种类
     *
     * @return （-1、0、1、2、3）分别为无 SIM 卡、未识别、移动、联通、电信
     */
    public static int getSimOperatorType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int opeType = OperatorType.NONE;
        // Any SIM state other than ABSENT, including locked or not-ready states, counts as having
        // a SIM and goes on to the operator lookup. With no SIM the method returns
        // OperatorType.UNKNOWN (-1). A SIM whose code matches none of the lists below keeps the
        // initial OperatorType.NONE (0).
        boolean hasSim = manager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        LogUtil.info(TAG, "sim hasSim is " + hasSim);
        if (!hasSim) {
            opeType = OperatorType.UNKNOWN;
            return opeType;
        }

        String operator = manager.getSimOperator();
        LogUtil.info(TAG, "sim operator is " + operator);

        // Matching is exact string equality called on the literals, so a null or empty operator
        // code matches nothing and the result stays NONE.
        if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator) || "46008".equals(operator)) {  // 中国移动
            opeType = OperatorType.CMCC;
        } else if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) { // 中国联通
            opeType = OperatorType.CUCC;
        } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) { // 中国电信
            opeType = OperatorType.CTCC;
        }

        LogUtil.info(TAG, "sim opeType is " + opeType);
        return opeType;
    }

    /**
     * 获取外部存储总空间（单位为字节）
     */
    public static long getExternalTotalBytes() {
        // Returns 0 when external storage is not mounted, before any StatFs is created for it.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }

        File pathFile = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getTotalBytes();
        } else {
            // Before API 18 the block count is cast to long before the multiply, so the product is
            // computed in long. For example, 1,000,000 blocks of 4096 bytes give 4,096,000,000,
            // which is beyond the int range.
            return (long) statFs.getBlockCount() * statFs.getBlockSize();
        }
    }

    /**
     * 获取可用的外部存储空间（单位为字节）
     */
    public static long getExternalAvailableBytes() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }

        File pathFile = Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBytes();
        } else {
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
    }

    /**
     * 获取系统存储空间（单位为字节）
     */
    public static long getSystemTotalBytes() {
        // Uses the same byte calculation on the system root directory, with no mounted check.
        File pathFile = Environment.getRootDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getTotalBytes();
        } else {
            return (long) statFs.getBlockCount() * statFs.getBlockSize();
        }
    }

    /**
     * 获取可用的系统存储空间（单位为字节）
     */
    public static long getSystemAvailableBytes() {
        File pathFile = Environment.getRootDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBytes();
        } else {
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
    }

    /**
     * 获取数据存储空间（单位为字节）
     */
    public static long getDataTotalBytes() {
        File pathFile = Environment.getDataDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getTotalBytes();
        } else {
            return (long) statFs.getBlockCount() * statFs.getBlockSize();
        }
    }

    /**
     * 获取可用的数据空间（单位为字节）
     */
    public static long getDataAvailableBytes() {
        File pathFile = Environment.getDataDirectory();
        StatFs statFs = new StatFs(pathFile.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return statFs.getAvailableBytes();
        } else {
            return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        }
    }

    /**
     * 获取内存可用大小（单位为字节）
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place. availMem is the amount the system reports as free right
        // now.
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * 获取内存总大小（单位为字节）
     */
    public static long getTotalMemory(Context context) {
        // API 16 and above read totalMem directly. Older versions parse the first line of
        // /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }
        long totalMemory = 0;
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] parts;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(memInfoPath));
            firstLine = br.readLine();
            // The first line reads like "MemTotal: 2048000 kB", so splitting on runs of whitespace
            // puts the kB count in parts[1]. 2048000 × 1024 gives 2,097,152,000 bytes. Any read or
            // parse error leaves the result at 0.
            parts = firstLine.split("\\s+");
            totalMemory = Integer.valueOf(parts[1]) * 1024;
        } catch (Exception e) {
            LogUtil.warnWithThrowable(TAG, "getSystemTotalMemory error", e);
        } finally {
            // The reader is closed whether or not reading succeeded. A failure to close is only
            // logged and does not change the result.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
                LogUtil.warnWithThrowable(TAG, "getSystemTotalMemory error close", e);
            }
        }
        return totalMemory;
    }

    /**
     * 是否是 PME 设备
     */
    public static boolean isPmeDevice() {
        // True when the model string ends with "PME".
        return android.os.Build.MODEL.endsWith("PME");
    }

    /**
     * 从 DFGA 组件获取设备信息，获取不到时返回空 Map
     */
    public static HashMap<String, String> getDeviceInfo2(Context context) {
        HashMap<String, String> apiDeviceInfo = DfgaPlatform.getInstance().getDeviceInfo(context);
        // A null from the platform becomes a new empty map, so this never returns null. getUdid
        // still returns null when the map has no "udid" key.
        return apiDeviceInfo != null ? apiDeviceInfo : new HashMap<String, String>();
    }

    /**
     * 从 DFGA 设备信息中获取 UDID
     */
    public static String getUdid(Context context) {
        return (String) getDeviceInfo2(context).get("udid");
    }

    /**
     * The values getSimOperatorType returns: UNKNOWN when the SIM is absent, NONE when a SIM is
     * present but its code is not listed, and the other three for the matched code lists.
     */
    public static class OperatorType{
        public static final int UNKNOWN = -1;
        public static final int NONE = 0;
        public static final int CMCC = 1;
        public static final int CUCC = 2;
        public static final int CTCC = 3;
    }
}
