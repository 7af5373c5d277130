/*
 * Gathers device, network and process facts as strings for data collection, using the text "NULL"
 * as the common marker for a missing value. Most getters read one platform source inside a try,
 * log any exception through Logger and pass the result through handleEmpty, so null or empty
 * becomes "NULL". Several readers parse files under /proc for the current process or kernel.
 * getIpAddress and getOaid return "NULL" without reading when DataCollectConfig reports privacy
 * mode. getWifiSsid depends on getNetworkType and getLanguageLocale on getCountryCode; the rest
 * are independent static calls with no shared state.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.wellevia.dfga.sdk.core.DataCollectConfig;
import com.wellevia.dfga.sdk.core.PreferenceHelper;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;
import com.wellevia.framework.base.utils.CacheUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

public final class DeviceInfoProvider {

    /**
     * 获取设备厂商
     */
    public static String getManufacturer() {
        // Starts at "NULL" so a failed read still yields the marker, and handleEmpty then also
        // maps an empty Build.MANUFACTURER to "NULL".
        String aStr = "NULL";
        try {
            aStr = Build.MANUFACTURER;
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return handleEmpty(aStr);
    }

    /**
     * 获取OAid
     */
    public static String getOaid(Context context) {
        // In privacy mode the identifier is never requested from DeviceUtils.
        if (DataCollectConfig.getInstance().isPrivacyMode()) {
            return "NULL";
        }
        return handleEmpty(DeviceUtils.getOAID(context));
    }

    /**
     * 获取dfgaUdid
     */
    public static String getDfgaUdid(Context context, String gameId, String distribution) {
        String dfgaUdid = "NULL";
        // The "NULL" marker coming from other getters is turned back into an empty string, so
        // DeviceUtils.getDfgaUdid receives "" rather than the marker text.
        if ("NULL".equals(gameId)) {
            gameId = "";
        }

        if ("NULL".equals(distribution)) {
            distribution = "";
        }

        try {
            dfgaUdid = DeviceUtils.getDfgaUdid(context, gameId, distribution);
        } catch (Exception e) {
            Logger.e(e.toString());
        }

        return dfgaUdid;
    }

    public static String normalizeSsid(String ssid) {
        final String unknownSsid = "<unknown ssid>";
        // Compares case-insensitively against the platform's placeholder for an unavailable SSID,
        // so "<UNKNOWN SSID>" also becomes "NULL"; any other value passes through unchanged.
        if (TextUtils.equals(unknownSsid, ssid.toLowerCase())) {
            return "NULL";
        }
        return ssid;
    }

    /**
     * 获取操作系统版本
     */
    public static String getOsVersion() {
        String osVersion = "NULL";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return handleEmpty(osVersion);
    }

    /**
     * 获取miitvaid
     */
    public static String getMiitVaid(Context context) {
        return DeviceUtilsExtra.getMiitVAID(context);
    }

    public static String formatCurrentTime(String timeFormat) {
                // Locale.US keeps digits and symbols independent of the device language, while the
                // time zone is the device default. A new formatter per call avoids sharing
                // SimpleDateFormat, which is not thread-safe.
                return new SimpleDateFormat(timeFormat, Locale.US).format(new Date());
            }

        /**
         * 获取设备硬件版本
         */
        public static String getModel() {
            String model = "NULL";
            try {
                model = Build.MODEL;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(model);
        }

        /**
         * 获取上个版本的device uuid
         */
        @Deprecated
        public static String getOldDeviceUuid(Context context) {
            String oldDeviceUuid = "NULL";
            try {
                oldDeviceUuid = DeviceUtilsExtra.getOldDeviceUUID(context);

            } catch (Exception e) {
                Logger.e(e.toString());
            }

            return handleEmpty(oldDeviceUuid);
        }

        /**
         * Central mapping of null or "" to "NULL"; any other string, whitespace included, is
         * returned unchanged.
         */
        private static String handleEmpty(String result) {
            if (TextUtils.isEmpty(result)) {
                result = "NULL";
            }
            return result;
        }

        /**
         * 获取操作系统类型
         */
        public static String getPlatformType() {
            String platformType = "NULL";
            try {
                // Always yields the fixed text "2".
                platformType = String.valueOf(2);
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return platformType;
        }

        /**
         * 生成设备唯一键
         */
        public static String getDeviceUuid(Context context) {
            String deviceUuid = DeviceUtils.getDeviceUUID(context);
            return handleEmpty(deviceUuid);
        }

        private static String readProcStatusField(String fieldName) {
            // Scans this process's status file line by line and takes the first line that contains
            // fieldName anywhere, not only at its start.
            try (RandomAccessFile reader = new RandomAccessFile("/proc/" + Process.myPid() + "/status", "r")) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains(fieldName)) {
                        // Only the whole line is trimmed, so the value keeps the spacing after the
                        // colon and its unit, e.g. "VmSize:   123456 kB" returns "   123456 kB".
                        return line.trim().split(":")[1];
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Also returned when the file can't be opened or read, or when no line matches.
            return "NULL";
        }

        /**
         * 获取设备品牌
         */
        public static String getBrand() {
            String brand = "NULL";
            try {
                brand = Build.BRAND;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return brand;
        }

        /**
         * 获取移动运营商名称
         */
        public static String getCarrierName(Context context) {
            String carrier = "NULL";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // Known SIM operator codes map to fixed display names, with three codes sharing
                // one name. Any other code falls back to the operator name reported by the SIM. A
                // missing TelephonyManager or any other exception is logged and leaves "NULL".
                if (telephonyManager.getSimOperator().equals("46000") || telephonyManager.getSimOperator().equals("46002")
                        || telephonyManager.getSimOperator().equals("46007")) {
                    carrier = "中国移动";
                } else if (telephonyManager.getSimOperator().equals("46001")) {
                    carrier = "中国联通";
                } else if (telephonyManager.getSimOperator().equals("46003")) {
                    carrier = "中国电信";
                } else {
                    carrier = telephonyManager.getSimOperatorName();
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(carrier);
        }

        /**
         * 获取获取手机 IP 地址
         */
        public static String getIpAddress() {
            String ip = "NULL";

            // Privacy mode skips interface enumeration entirely.
            if (DataCollectConfig.getInstance().isPrivacyMode()) {
                return ip;
            }
            try {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {

                    NetworkInterface intf = en.nextElement();
                    // Only interfaces named wlan0 or eth0 are looked at; every other interface
                    // name is skipped.
                    if (!intf.getDisplayName().equals("wlan0") && !intf.getDisplayName().equals("eth0"))
                        continue;
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {

                        InetAddress inetAddress = enumIpAddr.nextElement();

                        boolean isIpv4 = inetAddress instanceof Inet4Address;
                        boolean isIpv6 = inetAddress instanceof Inet6Address;
                        // Loopback and link-local addresses are ignored. An IPv4 address returns
                        // at once. An IPv6 address is only remembered, so a later IPv4 on the same
                        // or the next interface replaces it, and if none appears the last IPv6
                        // address seen is returned.
                        if (!inetAddress.isLoopbackAddress()) {
                            if (!inetAddress.isLinkLocalAddress()) {
                                ip = inetAddress.getHostAddress();
                                if (isIpv4) {
                                    return ip;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            Logger.e("ip = " + ip);
            // Reached only when no IPv4 address was found: the result is the last IPv6 address
            // kept, or "NULL".
            return handleEmpty(ip);
        }

        /**
         * 网络类型 "no", "wifi", "2G", "3G", "4G"
         */
        public static String getNetworkType(Context context) {
            String networkType = "no";

            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // No active network returns "no" directly.
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni == null) {
                    return networkType;
                }
                int nType = ni.getType();
                // Types other than Wi-Fi and mobile, such as Ethernet, keep "no".
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    nType = ni.getSubtype();
                    TelephonyManager mTelephony = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // Each branch matches specific subtypes; a mobile subtype that matches none of
                    // them keeps "no", the same text as having no network.
                    if (nType == TelephonyManager.NETWORK_TYPE_LTE
                            && !mTelephony.isNetworkRoaming()) {
                        networkType = "4G";
                    } else if (nType == TelephonyManager.NETWORK_TYPE_UMTS
                            || nType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || nType == TelephonyManager.NETWORK_TYPE_EVDO_0
                            && !mTelephony.isNetworkRoaming()) {
                        networkType = "3G";
                    } else if (nType == TelephonyManager.NETWORK_TYPE_GPRS
                            || nType == TelephonyManager.NETWORK_TYPE_EDGE
                            || nType == TelephonyManager.NETWORK_TYPE_CDMA
                            && !mTelephony.isNetworkRoaming()) {
                        networkType = "2G";
                    }
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(networkType);
        }

        /**
         * 获取系统板
         */
        public static String getBoard() {
            String board = "NULL";
            try {
                board = Build.BOARD;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(board);
        }

        /**
         * 获取屏幕分辨率
         */
        public static String getScreenResolution(Context context) {
            String screenResolution = "NULL";
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                display.getMetrics(dm);
                screenResolution = dm.widthPixels + "x" + dm.heightPixels;
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(screenResolution);
        }

        /**
         * 获取当前时间错（毫秒）
         */
        public static long getCurrentTimeMillis() {
            return Calendar.getInstance().getTimeInMillis();
        }

        /**
         * wifi的SSID: 仅在有网络连接的时候才会读取
         */
        public static String getWifiSsid(Context context) {
            String ssid = "NULL";
            // Without a context, or when getNetworkType reports "no", the SSID is never queried
            // and "NULL" is returned.
            if (context != null){
                String networkType = getNetworkType(context);
                if (!TextUtils.equals(networkType, "no")) {
                    try {
                        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        if (wifiManager != null) {
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            if (wifiInfo != null) {
                                ssid = wifiInfo.getSSID();
                                // Surrounding double quotes are stripped only when both ends are
                                // quotes and something lies between. For example, Home wrapped in
                                // quotes becomes Home, while a value made of just two quote
                                // characters is kept.
                                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                                    ssid = ssid.substring(1, ssid.length() - 1);
                                }
                            } else {
                                ssid = "NULL";
                            }
                        } else {
                            ssid = "NULL";
                        }
                    } catch (Exception e) {
                        ssid = "NULL";
                        Logger.e(e.toString());
                    }
                    // Runs on every path that queried the SSID, after quote stripping, so the
                    // platform placeholder ends up as "NULL".
                    ssid = normalizeSsid(ssid);
                }
            }
            return ssid;
        }

        /**
         * 获取时间戳
         */
        public static String getCurrentTimestamp() {
            String timestamp = formatCurrentTime("yyyy-MM-dd HH:mm:ss.SSS");
            return timestamp;
        }

        /**
         * 生成设备id
         */
        public static String generateDeviceId(Context context) {
            // Starts as "NULL" via handleEmpty(null), and keeps that value if hashing throws.
            String deviceId = handleEmpty(null);
            Random r = new Random();
            try {
                // Concatenates the old device UUID, the current milliseconds and a random int as
                // text, then hashes the whole string.
                deviceId = HashUtils.hash(getOldDeviceUuid(context) + System.currentTimeMillis() + r.nextInt());
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            return handleEmpty(deviceId);
        }

        /**
         * 生成随机id
         */
        public static String generateRandomId(Context context) {
            String deviceId = handleEmpty(null);
            Random r = new Random();
            try {
                // The random int is added to the milliseconds numerically before the sum becomes
                // text, e.g. 1000 plus -5 hashes the text "995".
                deviceId = HashUtils.hash(String.valueOf((System.currentTimeMillis() + r.nextInt())));
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            return handleEmpty(deviceId);
        }

        /**
         * 判断是否被ROOT
         */
        public static boolean isRooted() {
            // A "0" value of the ro.secure property alone counts as rooted, before any file is
            // checked.
            if ("0".equals(SystemProperties.getInstance().get("ro.secure"))) {
                return true;
            }

            String[] paths = {"/sbin/su",
                    "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                    "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su"};
            // Returns true at the first listed su path that exists; false only when none of them
            // exist.
            for (String path : paths) {
                if (new File(path).exists()) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Max open files（单个进程可以打开的最大文件数）
         */
        public static String getMaxOpenFiles() {
            String fileNumber = "NULL";
            // Reads this process's limits table and splits the matching line on runs of
            // whitespace, so for "Max open files  1024  4096  files" parts[3] is 1024, the soft
            // limit column.
            try (RandomAccessFile reader = new RandomAccessFile("/proc/" + Process.myPid() + "/limits", "r")) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.contains("Max open files")) {
                        String[] parts = line.split("\\s+");
                        fileNumber = parts[3];
                        return fileNumber;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // "NULL" when the file is unreadable or has no such line.
            return fileNumber;
        }

        /**
         * 获取语言和地区
         */
        public static String getCountryCode(Context context) {
            String countryCode = "NULL";
            try {
                // Country of the configuration's primary locale, e.g. US; an empty country becomes
                // "NULL".
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(countryCode);
        }

        /**
         * 系统最大线程数
         */
        public static String getThreadsMax() {
            String number = "NULL";
            // Returns the first line of the kernel's threads-max file as text; an empty file or a
            // read error gives "NULL".
            try (RandomAccessFile reader = new RandomAccessFile("/proc/sys/kernel/threads-max", "r")) {
                number = reader.readLine();
                if (number != null) {
                    return number;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "NULL";
        }

        /**
         * 获取SIM卡运行商
         */
        public static String getSimOperator2(Context context) {
            String simOperator = "NULL";
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The raw operator code string, unlike getCarrierName, which maps known codes to
                // names.
                simOperator = telephonyManager.getSimOperator();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
            return handleEmpty(simOperator);
        }

        /**
         * 打开文件描述符数量
         */
        public static String getOpenFdCount() {
            String count = "NULL";
            // Lists this process's open descriptor entries; the count is the number of entries, or
            // "NULL" when the directory can't be listed.
            File[] files = new File("/proc/" + Process.myPid() + "/fd").listFiles();

            count = String.valueOf(files == null ? "NULL" : files.length);

            return count;
        }


        /**
         * 设备当前使用的语言和地区 e.g. zh-CN
         */
        public static String getLanguageLocale(Context context) {
            StringBuilder locale = new StringBuilder();
            // Language comes from the JVM default locale, while the country comes from the
            // context's configuration, so the two may differ. An empty country gives text such as
            // "en-NULL", and a null context gives only the language, e.g. "en".
            locale.append(Locale.getDefault().getLanguage());
            if (context != null) {
                locale.append("-").append(getCountryCode(context));
            }
            return handleEmpty(locale.toString());
        }

        /**
         * 获取VmSize （进程使用的总虚拟内存大小）
         */
        public static String getVmSize() {
            String VmSize = readProcStatusField("VmSize");

            return VmSize;
        }

        /**
         * adid
         */
        public static String getAdId(Context context) {
            // A stored value is preferred. CacheUtils.getAdid is consulted only when
            // StringUtils.isNullOrEmpty accepts what was read, and the read defaults to "NULL"
            // when the key is absent.
            String adId = PreferenceHelper.getString(context, "preference_ad_id", "NULL");

            if (StringUtils.isNullOrEmpty(adId)) {
                adId = CacheUtils.getAdid(context);
            }

            return handleEmpty(adId);
        }

        /**
         * 获取进程线程数
         */
        public static String getThreadCount() {
            // Same parsing as getVmSize, applied to the Threads line.
            String threadNumber = readProcStatusField("Threads");

            return threadNumber;
        }

        /**
         * af id
         */
        public static String getAfId(Context context) {
            // Unlike getAdId there is no fallback source: the result is only the stored value or
            // "NULL".
            String aStr = PreferenceHelper.getString(context, "preference_af_id", "NULL");
            return handleEmpty(aStr);
        }

    }
