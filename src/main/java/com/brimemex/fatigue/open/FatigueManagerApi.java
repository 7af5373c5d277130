/*
 * Tracks how long the game stays in the foreground. onStart and onStop flip the started flag, and
 * the private timer methods report a start and, on stop, the elapsed seconds. Timing needs both
 * init and onStart: whichever comes second starts the timer, because init checks started and
 * startTimer returns while context is null.
 */
package com.brimemex.fatigue.open;

import android.content.Context;
import android.os.SystemClock;

import com.brimemex.fatigue.report.FatigueReporter;

/**
 * 疲劳（防沉迷）对外接口：游戏在前台时计时，开始和停止时上报。
 */
public enum FatigueManagerApi {
    INSTANCE;

    private Context context;

    private String uid = "";
    private int serverId;
    private String roleId = "";

    /**
     * 游戏是否在前台（onStart 之后、onStop 之前）
     */
    private boolean started;

    /**
     * 本次计时开始的时间，0 表示未在计时
     */
    private long timerStart;

    /**
     * SDK初始化
     * @param context 上下文
     * @param appId 应用ID
     * @param channelId 渠道ID
     */
    public void init(Context context, int appId, int channelId) {
        // The application context is kept so the singleton does not hold an Activity;
        // FatigueReporter still receives the context as passed in.
        this.context = context.getApplicationContext();
        FatigueReporter.INSTANCE.init(context, appId, channelId);
        if (started) {
            startTimer();
        }
    }

    /**
     * 设置上报所带的用户与角色
     */
    public void setRoleInfo(String uid, int serverId, String roleId) {
        // Only later reports use the new values; a timer already running is not restarted.
        this.uid = uid;
        this.serverId = serverId;
        this.roleId = roleId;
    }

    /**
     * 游戏回到前台。未初始化时等初始化完成再开始计时
     */
    public void onStart() {
        started = true;
        startTimer();
    }

    public void onStop() {
        started = false;
        stopTimer();
    }

    /**
     * 疲劳计时开始
     */
    private void startTimer() {
        // timerStart != 0 makes repeated onStart calls a no-op while timing.
        if (context == null || timerStart != 0) {
            return;
        }
        timerStart = SystemClock.elapsedRealtime();
        FatigueReporter.INSTANCE.reportTimerStart(context, uid, serverId, roleId, 0);
    }

    /**
     * 疲劳计时停止，上报本次计时的秒数
     */
    private void stopTimer() {
        if (context == null || timerStart == 0) {
            return;
        }
        // Seconds are truncated, so 59.9 s since start reports 59. timerStart is cleared before
        // reporting, so a second onStop does nothing.
        int interval = (int) ((SystemClock.elapsedRealtime() - timerStart) / 1000);
        timerStart = 0;
        FatigueReporter.INSTANCE.reportTimerStop(context, uid, serverId, roleId, interval);
    }
}
