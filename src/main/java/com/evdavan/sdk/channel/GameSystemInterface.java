/*
 * Declares float-view control, full-screen and charge-info preferences, debug switching, device id
 * lookup and per-activity lifecycle hooks.
 */
package com.evdavan.sdk.channel;

import android.app.Activity;
import android.content.Context;

public interface GameSystemInterface {

    /**
     * @description:设置浮标的隐藏、显示
     */
    void setHideFloatView(Activity activity,String activityMark, boolean isHideFloatView);

    /**
     * 设置前端全屏显示
     */
    void setFullScreen(Context context, boolean fullScreen);

    boolean isFullScreen(Context context);

    /**
     * 设置debug模式
     */
    void setDebugMode(Context context, boolean isDebug);



    void hidePersonChargeInfo(Context context,boolean isHide);

    boolean isHidePersonChargeInfo(Context context);

    /**
     * The lifecycle hooks are keyed by a caller-chosen mark string. GameSystemImpl rejects an
     * empty mark and expects onCreate before the other hooks.
     */
    void onCreate(String currentActivityMark);

    void onResume(Activity activity,String currentActivityMark);

    void onAttachedToWindow(Activity activity,String currentActivityMark);

    void onPause(Activity activity,String currentActivityMark);

    void onDestroy(String currentActivityMark);

    String getDeviceId(Context context);

}
