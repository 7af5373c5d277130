/*
 * Lazily created singleton that starts NotificationService from an activity and forwards schedule
 * strings to NotificationService's static showNotification.
 */
package com.tortatix.zhuxian.notification;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

/**
 * 本地定时通知：启动 NotificationService，并把游戏的通知计划交给它。
 */
public class NotificationHelper {

    private static NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * 启动通知服务；Android 8.0 起以前台服务启动，与服务在 onDestroy 中重启自己的方式一致
     */
    public void init(Activity activity) {
        Intent intent = new Intent(activity, NotificationService.class);
        // API 26 is Android 8.0; a service started with startForegroundService is required by the
        // platform to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(intent);
        } else {
            activity.startService(intent);
        }
        Log.i("SDKService", "NotificationHelper init");
    }

    /**
     * 添加一条通知计划，data 为 {"date":..,"news":..,"repeatType":..}，格式见 NotificationService
     */
    public void showNotification(String data) {
        // Pure delegation: the helper keeps no state of its own.
        NotificationService.showNotification(data);
    }
}
