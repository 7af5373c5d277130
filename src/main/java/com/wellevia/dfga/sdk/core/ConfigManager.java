/*
 * Holds server-fetched settings in static fields and answers SDK-wide questions about intervals,
 * batch sizes, send limits and version checks. fetchConfig sends two requests from a background
 * thread and stores each parsed payload. Once both have answered, saveConfig persists the fields
 * that were present to preferences, and then the callback runs. Each getter prefers the in-memory
 * server value, then the preference saved by an earlier fetch, then a built-in default, so
 * settings survive restarts. Negative intervals skip clamping and act as flags: -1 and -2 disable
 * uploads or monitoring, and -3 disables data collection.
 */
package com.wellevia.dfga.sdk.core;

import android.content.Context;

import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.bean.MonitorResponse;
import com.wellevia.dfga.sdk.bean.ServerConfig;
import com.wellevia.dfga.sdk.common.CommonKeys;
import com.wellevia.dfga.sdk.net.EmulatorVerifier;
import com.wellevia.dfga.sdk.net.JsonUtil;
import com.wellevia.dfga.sdk.net.UrlBuilder;
import com.wellevia.dfga.sdk.utils.AsyncRunner;

import java.util.concurrent.CountDownLatch;

/**
 * 配置管理
 */
public class ConfigManager {

    /**
     * Null until a fetch in this process returns usable data; each successful response replaces
     * the whole object.
     */
    private static ServerConfig.IntervalConfig serverConfig;
    private static MonitorResponse.MonitorSettings monitorConfig;
    /**
     * Set by setDfgaConfig; DeviceBaseDataInfoManager reads its accessType without a null check,
     * so it must be set before device data is collected.
     */
    private static DfgaConfig dfgaConfig;

    /**
     * 获取上报间隔时间
     *
     * @param context 上下文
     * @return int intervalTime
     */
    public static int getIntervalTime(Context context) {
        int intervalTime;
        if (serverConfig != null && serverConfig.getIntervalTime() != null) {
            intervalTime = serverConfig.getIntervalTime();
        } else {
            intervalTime = PreferenceHelper.getInt(context, "preference_interval_time", 3);
        }
        // Only non-negative values are clamped to 3..3600: 0 becomes 3, 7200 becomes 3600, 45
        // stays 45. Negative values keep their meaning as flags.
        if (intervalTime >= 0) {
            intervalTime = Math.max(3, Math.min(intervalTime, 3600));
        }
        return intervalTime;
    }

    /**
     * 获取配置信息
     *
     * @return DfgaConfig config
     */
    public static DfgaConfig getDfgaConfig() {
        return dfgaConfig;
    }

    /**
     * 在后台线程拉取服务器配置，完成后保存并回调
     * @param context context
     * @param callback 请求完成监听回调
     */
    public static void fetchConfig(final Context context, final int retryLimit, final CompletionCallback callback) {
        AsyncRunner.execute(new Runnable() {
            @Override
            public void run() {
                // One count per request, and each callback counts down on both success and
                // failure, so await returns once both requests have finished.
                final CountDownLatch countDownLatch = new CountDownLatch(2);
                // 拉取上报配置
                EmulatorVerifier.request(context, UrlBuilder.getConfigUrl(), retryLimit, new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        ServerConfig bean = JsonUtil.fromJson(response, ServerConfig.class);
                        // An unparsable response, or one with no data, keeps the previous value
                        // instead of clearing it.
                        if (bean != null && bean.getData() != null) {
                            serverConfig = bean.getData();
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Throwable exception) {
                        countDownLatch.countDown();
                    }
                });

                // 拉取监控配置
                EmulatorVerifier.requestWithType(context, UrlBuilder.getMonitorConfigUrl(), retryLimit, 8, new ResultCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MonitorResponse bean = JsonUtil.fromJson(response, MonitorResponse.class);
                        if (bean != null && bean.getData() != null) {
                            monitorConfig = bean.getData();
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailure(Throwable exception) {
                        countDownLatch.countDown();
                    }
                });
                
                try {
                    // This blocks only the background thread; if it is interrupted, saving and the
                    // callback still go ahead with whatever has arrived.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
                saveConfig(context);
                // The callback must be non-null and is invoked on the background thread, not the
                // caller's.
                callback.onComplete();
            }
        });
    }

    /**
     * 设置配置信息
     */
    public static void setDfgaConfig(DfgaConfig dfgaConfig) {
        ConfigManager.dfgaConfig = dfgaConfig;
    }

    /**
     * 获取监控配置间隔
     *
     * @param context 上下文
     * @return int intervalTime
     */
    public static int getMonitorIntervalTime(Context context) {
        int intervalTime;
        if (monitorConfig != null && monitorConfig.getIntervalTime() != null) {
            intervalTime = monitorConfig.getIntervalTime();
        } else {
            intervalTime = PreferenceHelper.getInt(context, "preference_monitor_interval_time", 60);
        }
        if (intervalTime >= 0) {
            // Same scheme with a floor of 60: 30 becomes 60, 120 stays 120, and -1 passes through
            // unchanged.
            intervalTime = Math.max(60, Math.min(intervalTime, 3600));
        }
        return intervalTime;
    }

    /**
     * 判断间隔时间是否应该跳过
     */
    public static boolean isUploadDisabled(Context context) {
        // Only negative values escape clamping, so a stored 0 comes back as 3 and never reads as
        // disabled.
        return getIntervalTime(context) == -1
                || getIntervalTime(context) == -2;
    }

    /**
     * 判断监控间隔时间是否应该跳过
     */
    public static boolean isMonitorDisabled(Context context) {
        return getMonitorIntervalTime(context) == -1
                || getMonitorIntervalTime(context) == -2;
    }

    /**
     * 获取事件数量最大限制值
     *
     * @return int pieceSize
     */
    public static int getPieceSize(Context context) {
        int pieceSize;
        if (serverConfig != null && serverConfig.getPiece() != null) {
            pieceSize = serverConfig.getPiece();
        } else {
            pieceSize = PreferenceHelper.getInt(context, "preference_piece", 10);
        }
        //数的范围大于500或小于10，则默认为10条
        if (pieceSize < 10 || pieceSize > 500) {
            pieceSize = 10;
        }
        return pieceSize;
    }

    /**
     * 获取监控piece值
     */
    public static int getMonitorPieceSize(Context context) {
        int pieceSize;
        if (monitorConfig != null && monitorConfig.getPiece() != null) {
            pieceSize = monitorConfig.getPiece();
        } else {
            pieceSize = PreferenceHelper.getInt(context, "preference_monitor_piece", 10);
        }
        //数的范围大于500或小于10，则默认为10条
        if (pieceSize < 10 || pieceSize > 500) {
            pieceSize = 10;
        }
        return pieceSize;
    }

    /**
     * 获取baseDeviceinfo 上报事件间隔时间
     *
     * @return int sendIntervel
     */
    public static int getDeviceSendInterval(Context context) {
        // No range check happens here; resetTimer's computePeriod decides what a non-positive
        // value means.
        int sendIntervel;
        if (serverConfig != null && serverConfig.getDeviceSendIntervalTime() != null) {
            sendIntervel = serverConfig.getDeviceSendIntervalTime();
        } else {
            sendIntervel = PreferenceHelper.getInt(context, "preference_device_send_interval_time", 30);
        }
        return sendIntervel;
    }

    /**
     * 是否允许数据采集
     */
    public static boolean isDataCollectionEnabled(Context context) {
        // Only -3 stops collection; -1 and -2 still allow collection and only stop uploads.
        return getIntervalTime(context) != -3;
    }

    /**
     * 判断sdk是否需要核实版本信息
     */
    public static boolean isCollateSdkVersion(Context context) {
        boolean isEnabled;
        if (serverConfig != null && serverConfig.getCollateSdkVersion() != null) {
            // Only a server value of exactly 1 enables the check here; with no server or stored
            // value, the default is true.
            isEnabled = serverConfig.getCollateSdkVersion() == 1;
        } else {
            isEnabled = PreferenceHelper.getBoolean(context, "preference_collate_sdk_version", true);
        }
        return isEnabled;
    }

    /**
     * 判断app是否需要核实版本信息
     */
    public static boolean isCollateAppVersion(Context context) {
        boolean isEnabled;
        if (serverConfig != null && serverConfig.getCollateAppVersion() != null) {
            isEnabled = serverConfig.getCollateAppVersion() == 1;
        } else {
            isEnabled = PreferenceHelper.getBoolean(context, CommonKeys.SP_KEY_IS_COLLATE_APP_VERSION, true);
        }
        return isEnabled;
    }

    /**
     * 获取发送限制
     */
    public static int getSendLimit(Context context) {
        int sendLimit;
        if (serverConfig != null && serverConfig.getSendLimit() != null) {
            sendLimit = serverConfig.getSendLimit();
        } else {
            // -1 is returned when neither the server nor preferences provide a limit.
            sendLimit = PreferenceHelper.getInt(context, CommonKeys.SEND_LIMIT, -1);
        }

        return sendLimit;
    }

    /**
     * 存储最新服务器下发的配置
     */
    private static void saveConfig(Context context) {
        // 间隔时间
        if (serverConfig != null && serverConfig.getIntervalTime() != null) {
            // Each field is written only when present, so a field missing from the latest response
            // leaves the earlier stored value in place.
            PreferenceHelper.put(context, "preference_interval_time", serverConfig.getIntervalTime());
        }
        // 每次发送的事件条数
        if (serverConfig != null && serverConfig.getPiece() != null) {
            PreferenceHelper.put(context, "preference_piece", serverConfig.getPiece());
        }
        // 设备信息事件的发送间隔
        if (serverConfig != null && serverConfig.getDeviceSendIntervalTime() != null) {
            PreferenceHelper.put(context, "preference_device_send_interval_time", serverConfig.getDeviceSendIntervalTime());
        }
        // 是否需要检查SDK版本
        if (serverConfig != null && serverConfig.getCollateSdkVersion() != null) {
            // Stored as a boolean in which any nonzero server value counts as true.
            PreferenceHelper.put(context, "preference_collate_sdk_version", serverConfig.getCollateSdkVersion() != 0);
        }
        // 发送限制
        if (serverConfig != null && serverConfig.getSendLimit() != null) {
            PreferenceHelper.put(context, CommonKeys.SEND_LIMIT, serverConfig.getSendLimit());
        }
        // 是否需要检查APP版本
        if (serverConfig != null && serverConfig.getCollateAppVersion() != null) {
            PreferenceHelper.put(context, CommonKeys.SP_KEY_IS_COLLATE_APP_VERSION, serverConfig.getCollateAppVersion() != 0);
        }
        //监控上报间隔时间
        if (monitorConfig != null && monitorConfig.getIntervalTime() != null) {
            PreferenceHelper.put(context, "preference_monitor_interval_time", monitorConfig.getIntervalTime());
        }
        //监控piece大小
        if (monitorConfig != null && monitorConfig.getPiece() != null) {
            PreferenceHelper.put(context, "preference_monitor_piece", monitorConfig.getPiece());
        }
    }

    /**
     * 请求完成回调接口
     */
    public interface CompletionCallback {
        void onComplete();
    }

    /**
     * 请求结果回调接口
     */
    public interface ResultCallback {
        void onSuccess(String result);
        void onFailure(Throwable exception);
    }
}
