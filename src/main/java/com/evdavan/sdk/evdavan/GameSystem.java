/*
 * Declares the lifecycle hooks and display settings that a game forwards to the SDK to drive its
 * floating window, on top of the float settings inherited from FloatViewSettings. Each lifecycle
 * hook takes a per-Activity mark string, so an implementation can follow one Activity from
 * onCreate to onDestroy. The other methods switch debug logging, cutout and full-screen handling,
 * and hiding of the charge record, and return a device id.
 */
package com.evdavan.sdk.evdavan;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.floatwindow.FloatViewSettings;

/**
 * Lifecycle hooks with the same mark should be called in Activity order, starting with onCreate,
 * because the mark is only recorded there.
 */
public interface GameSystem extends FloatViewSettings {

    /**
     * 记录新创建的Activity
     */
    void onCreate(String currentActivityMark);

    /**
     * 移除Activity记录
     */
    void onDestroy(String currentActivityMark);

    /**
     * 新创建的Activity窗口附加后显示悬浮窗
     */
    void onAttachedToWindow(Activity activity, String currentActivityMark);

    /**
     * 隐藏悬浮窗
     */
    void onPause(Activity activity, String currentActivityMark);

    /**
     * 上报启动游戏事件
     */
    void onRestart(Activity activity, String currentActivityMark);

    /**
     * 显示悬浮窗
     */
    void onResume(Activity activity, String currentActivityMark);

    /**
     * 设置Sdk日志开关
     */
    void setDebugMode(Context context, boolean isDebug);

    /**
     * 设置悬浮窗是否兼容刘海屏
     */
    void setFloatViewSupportCutout(Context context, boolean enable);

    /**
     * 游戏是否处于全屏模式下
     *
     * @return 是否处于全屏
     */
    boolean isFullScreen(Context context);

    /**
     * 设置是否全屏模式
     *
     * @param fullScreen 是否全屏模式
     */
    void setFullScreen(Context context, boolean fullScreen);

    /**
     * 隐藏充值记录
     *
     * @param hideCharge 隐藏充值记录内容
     */
    void hidePersonChargeInfo(Context context, boolean hideCharge);

    /**
     * 是否隐藏充值记录
     */
    boolean isHidePersonChargeInfo(Context context);

    /**
     * 隐藏悬浮窗
     *
     * @param activity Android 的 {@link Activity}
     * @param currentActivityMark 当前Activity唯一标识
     */
    void setHideFloatView(Activity activity, String currentActivityMark, boolean isNewer);

     /**
     * 获取设备id
     */
    String getDeviceId(Context context);
}
