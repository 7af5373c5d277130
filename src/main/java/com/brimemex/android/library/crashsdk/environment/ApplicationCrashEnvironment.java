/*
 * Takes a snapshot of device and process state at crash time and serializes it to JSON. collect()
 * reads the context and configuration from CrashCore plus storage, memory, battery, locale,
 * network, IP and logcat helpers into fields, and clears the cached JSON. toJSON() builds the JSON
 * from those fields on first use after each collect and then returns the same cached object.
 * isRecorded() and getCrashTime() both read the seconds timestamp that collect stores.
 */
package com.brimemex.android.library.crashsdk.environment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;

import com.brimemex.android.library.crashsdk.log.CrashLogger;
import com.brimemex.android.library.crashsdk.util.DateUtils;
import com.brimemex.android.library.crashsdk.util.DeviceIpUtils;
import com.brimemex.android.library.crashsdk.util.DeviceUtils2;
import com.brimemex.android.library.crashsdk.util.LogcatUtils;
import com.brimemex.android.library.crashsdk.util.ProcessTimeUtils;
import com.brimemex.android.library.crashsdk.util.SystemInfo;
import com.brimemex.android.library.crashsdk.sys.CrashCore;

import java.io.File;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 作用：收集崩溃时用户使用产品的手机环境数据 <br/>
 * </p>
 *
 */
public final class ApplicationCrashEnvironment implements CrashEnvironment {

    /**
     * 日志对象
     */
    private final CrashLogger logger = CrashLogger.getLogger("CrashSDK.ApplicationCrashEnvironment");

    /**
     * Crash的时间戳(秒)
     */
    private long crashTimestamp;

    /**
     * 当前进程运行的时长(秒)
     */
    private long processUpTime;

    /**
     * 额外信息
     */
    private String extraInfo;

    /**
     * 硬盘总容量
     */
    private String diskTotal;

    /**
     * 硬盘可用容量
     */
    private String diskFree;

    /**
     * 手机内存
     */
    private String ramTotal;

    /**
     * 手机可用内存
     */
    private String ramFree;

    /**
     * 使用内存率
     */
    private String ramUsage;

    /**
     * 电量
     */
    private String batteryFree;

    /**
     * 设备方向
     */
    private int orientation;

    /**
     * 设备语言
     */
    private String language;

    /**
     * 国家
     */
    private String country;

    /**
     * 网络类型
     */
    private String netType;

    /**
     * 设备Ip
     */
    private String deviceIp;

    /**
     * logcat日志
     */
    private String logcat;

    /**
     * 额外信息文件名
     */
    private String extraFileName;


    /**
     * 分组id
     */
    private String groupId;

    /**
     * 包含上面信息的JSONObject对象。
     */
    private JSONObject envJson;
    private static CrashEnvironment instance;



    // 获取本地数据信息
    @Override
    public void collect() {
        // Throws before any field is written when the context is missing, so an earlier snapshot
        // stays intact.
        final Context context = CrashCore.sContext;
        if (null == context) {
            throw new IllegalArgumentException("Current context don't allow be null.");
        }
        // Stored in seconds; any real clock yields a nonzero value, which isRecorded relies on,
        // and getCrashTime scales it back so sub-second precision is lost.
        this.crashTimestamp = System.currentTimeMillis() / 1000;
        // Process age in whole seconds, truncated by integer division: 125400 ms since the start
        // reported by ProcessTimeUtils becomes 125.
        this.processUpTime = (SystemClock.elapsedRealtime() - ProcessTimeUtils.getStartElapsedRealtime(context)) / 1000;
        this.extraInfo = CrashCore.INSTANCE.getExtraInfo();
        // Null becomes an empty string so the extraInfo key is still written to the JSON.
        if (null == this.extraInfo) {
            this.extraInfo = "";
        }
        this.diskTotal = SystemInfo.getTotalStorageText();
        this.diskFree = SystemInfo.getFreeStorageText();
        this.ramTotal = SystemInfo.getTotalMemoryText(context);
        this.ramFree = SystemInfo.getAvailableMemoryText(context);
        this.ramUsage = SystemInfo.getProcessMemoryText(context);
        this.batteryFree = SystemInfo.getBatteryLevelText(context);
        this.orientation = context.getResources().getConfiguration().orientation;
        // Any value other than portrait, including undefined or square, is recorded as landscape,
        // so only those two values reach the JSON.
        if (this.orientation != Configuration.ORIENTATION_PORTRAIT) {
            this.orientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        this.language = Locale.getDefault().getLanguage();
        this.country = Locale.getDefault().getCountry();
        this.netType = DeviceUtils2.getNetType(context);
        this.deviceIp = DeviceIpUtils.getIpAddress();
        this.logcat = LogcatUtils.getLogcat();

        String extraFilePath = CrashCore.INSTANCE.extraFilePath;
        // Only the file name is kept, and only when the path names an existing regular file;
        // otherwise extraFileName is not assigned in this call.
        if (extraFilePath != null && !TextUtils.isEmpty(extraFilePath)) {
            File file = new File(extraFilePath);
            if (file.exists() && file.isFile()) {
                this.extraFileName = file.getName();
            }
        }

        this.groupId = CrashCore.sUserStrategy.getGroupID();

        // Dropping the cache makes the next toJSON rebuild from the fields just collected instead
        // of returning the previous snapshot.
        this.envJson = null;
        logger.log("crash env record finish.");
    }

    // 数据是否已拿
    @Override
    public boolean isRecorded() {
        // Zero only until the first collect(), since collect always stores the current seconds.
        return this.crashTimestamp != 0;
    }

    // 实体转json
    @Override
    public JSONObject toJSON() {
        // Built once per collect and cached; the returned object is the cache itself, so a
        // caller's changes persist into later calls. Calling this before collect caches zero and
        // null values until collect clears the cache.
        if (this.envJson == null) {
            this.envJson = new JSONObject();
            try {
                this.envJson.put(CrashEnvironmentKeys.crashTimestamp, this.crashTimestamp);
                this.envJson.put(CrashEnvironmentKeys.processUpTime, this.processUpTime);
                this.envJson.put(CrashEnvironmentKeys.extraInfo, this.extraInfo);
                this.envJson.put(CrashEnvironmentKeys.diskTotal, this.diskTotal);
                this.envJson.put(CrashEnvironmentKeys.diskFree, this.diskFree);
                this.envJson.put(CrashEnvironmentKeys.ramTotal, this.ramTotal);
                this.envJson.put(CrashEnvironmentKeys.ramFree, this.ramFree);
                this.envJson.put(CrashEnvironmentKeys.ramUsage, this.ramUsage);
                this.envJson.put(CrashEnvironmentKeys.batteryFree, this.batteryFree);
                this.envJson.put(CrashEnvironmentKeys.orientation, this.orientation);
                this.envJson.put(CrashEnvironmentKeys.language, this.language);
                this.envJson.put(CrashEnvironmentKeys.country, this.country);
                this.envJson.put(CrashEnvironmentKeys.netType, this.netType);
                this.envJson.put(CrashEnvironmentKeys.deviceIp, this.deviceIp);
                this.envJson.put(CrashEnvironmentKeys.logcat, this.logcat);
                // org.json's put removes the key when the value is null, so extraFileName is
                // absent when no extra file was found; the same holds for any other null field.
                this.envJson.put(CrashEnvironmentKeys.extraFileName, this.extraFileName);

                // No extraFileState key is written here; that state appears only in toString.
                this.envJson.put(CrashEnvironmentKeys.groupId, this.groupId);

            } catch (JSONException e) {
                // A JSONException stops filling at the failing key, and the partly filled object
                // is still cached and returned.
                e.printStackTrace();
            }


            // Logs the group id from the field and as read back from the JSON, then the whole
            // JSON, which includes the logcat text.
            logger.log("/groupId: " + this.groupId);
            logger.log("/groupId: " + envJson.optString(CrashEnvironmentKeys.groupId));
            logger.log("/toJSON: " + this.envJson.toString());

        }
        return this.envJson;
    }

    // 获取Crash发生的时间
    @Override
    public String getCrashTime() {
        // crashTimestamp is in seconds, so it is scaled back to milliseconds; before collect it is
        // 0 and gives new Date(0).
        String value = DateUtils.formatCompact(new Date(this.crashTimestamp * 1000));
        // TextUtils.isEmpty covers both null and empty, and in either case the current time is
        // formatted instead.
        return TextUtils.isEmpty(value) ? DateUtils.formatNowCompact() : value;
    }

    @Override
    public String toString() {
        // extraFileState is read live from CrashCore rather than from the snapshot, and envJson is
        // null until toJSON runs after the latest collect.
        return "ApplicationCrashEnvironment{" +
                "LOG=" + logger +
                ", crashTimestamp=" + crashTimestamp +
                ", processUpTime=" + processUpTime +
                ", extraInfo='" + extraInfo + '\'' +
                ", diskTotal='" + diskTotal + '\'' +
                ", diskFree='" + diskFree + '\'' +
                ", ramTotal='" + ramTotal + '\'' +
                ", ramFree='" + ramFree + '\'' +
                ", ramUsage='" + ramUsage + '\'' +
                ", batteryFree='" + batteryFree + '\'' +
                ", orientation=" + orientation +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", netType='" + netType + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", logcat='" + logcat + '\'' +
                ", extraFileName='" + extraFileName + '\'' +
                ", extraFileState='" + CrashCore.INSTANCE.extraFileState + '\'' +
                ", groupId='" + this.groupId + '\'' +
                ", crashEnvironmentData=" + envJson + '}';
    }

    /**
     * 崩溃环境的参数：进入Crash的相关数据
     */
    public static final class CrashEnvironmentKeys {
        /**
         * crash时间戳
         */
        public static final String crashTimestamp = "crashTimestamp";
        /**
         * 当前进程运行的时长
         */
        public static final String processUpTime = "processUpTime";
        /**
         * 额外信息
         */
        public static final String extraInfo = "extraInfo";
        /**
         * 硬盘总容量
         */
        public static final String diskTotal = "diskTotal";
        /**
         * 硬盘可用容量
         */
        public static final String diskFree = "diskFree";
        /**
         * 手机内存
         */
        public static final String ramTotal = "ramTotal";
        /**
         * 手机可用内存
         */
        public static final String ramFree = "ramFree";
        /**
         * 使用内存率
         */
        public static final String ramUsage = "ramUsage";
        /**
         * 电量
         */
        public static final String batteryFree = "batteryFree";
        /**
         * 设备方向
         */
        public static final String orientation = "orientation";
        /**
         * 设备语言
         */
        public static final String language = "language";
        /**
         * 国家
         */
        public static final String country = "country";
        /**
         * 网络类型
         */
        public static final String netType = "netType";
        /**
         * 设备Ip
         */
        public static final String deviceIp = "deviceIp";
        /**
         * logcat日志
         */
        public static final String logcat = "logcat";
        /**
         * 额外信息文件名
         */
        public static final String extraFileName = "extraFileName";
        /**
         * 额外信息文件状态
         */
        public static final String extraFileState = "extraFileState";

        /**
         * 分组id
         */
        public static final String groupId = "groupId";
    }
}
