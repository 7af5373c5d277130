/*
 * Tracks each game Activity by its mark in a map and uses that state to decide when the floating
 * window is shown or hidden. Display settings are forwarded to FloatViewManager, SdkConfig,
 * AppPreferences or the pay helper. A mark maps to true from onCreate until its first
 * onAttachedToWindow, then to false, and onDestroy removes it. Hooks for a mark that onCreate
 * never recorded do not touch the float window. onRestart also reports a "startGame" analytics
 * event.
 */
package com.evdavan.sdk.evdavan;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.LogUtil;

import java.util.HashMap;

public class GameSystemImpl implements GameSystem {

    private static final String screenOrientationKey = "screenOrientation";
    /**
     * Preference key shared by hidePersonChargeInfo and isHidePersonChargeInfo, so the write and
     * the read always use the same entry.
     */
    private static final String hideChargeInfoKey = "isHideChargeInfo";
    private static final String hideCommunityInfoKey = "isHideCommunityInfo";

    private final String tag = "GameSystemI";
    /**
     * Mark to state: true means created but not yet attached, false means attached at least once,
     * and absent means never created or already destroyed.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();


    @Override
    public boolean getCanAdsorbMove(){
        return FloatViewManager.getInstance().getCanAdsorbMove();
    }

    @Override
    public String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    @Override
    public void hidePersonChargeInfo(Context context, boolean hide) {
        AppPreferences.getInstance().putBooleanPref(context, hideChargeInfoKey, hide);
    }

    @Override
    public boolean isFullScreen(Context context) {
        return SdkConfig.getInstance().isFullScreenEnabled(context);
    }

    @Override
    public boolean isHidePersonChargeInfo(Context context) {
        // Returns false until hidePersonChargeInfo has stored a value.
        return AppPreferences.getInstance().getBooleanPref(context, hideChargeInfoKey, false);
    }

    @Override
    public void onAttachedToWindow(Activity activity, String currentActivityMark) {
        // An empty or null mark would put unrelated Activities under one map entry, so every
        // lifecycle hook rejects it before touching the map.
        if (StringUtils.isEmptyOrNull(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        LogUtil.debug(tag, " onAttachedToWindow()   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)="
                + String.valueOf(activityStates.get(currentActivityMark)));
        // 如果是新创建的activity 显示悬浮窗
        if (activityStates.get(currentActivityMark) != null
                && activityStates.get(currentActivityMark)) {
            FloatViewManager.getInstance().showFloatViewIfAllowed(activity);
            // Setting false hands later showing to onResume, so a second attach of the same
            // Activity does not show the window again.
            activityStates.put(currentActivityMark, false);
        }
    }

    @Override
    public void onCreate(String currentActivityMark) {
        if (StringUtils.isEmptyOrNull(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        // 新创建的activity
        activityStates.put(currentActivityMark, true);
        LogUtil.debug(tag, "GameSystemI onCreate()   currentActivityMark=" + currentActivityMark);
    }

    @Override
    public void onDestroy(String currentActivityMark) {
        if (StringUtils.isEmptyOrNull(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        LogUtil.debug(tag, " onDestroy()   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)="
                + String.valueOf(activityStates.get(currentActivityMark)));
        // activity被销毁
        activityStates.remove(currentActivityMark);
    }

    @Override
    public void onPause(Activity activity, String currentActivityMark) {
        if (StringUtils.isEmptyOrNull(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }

        LogUtil.debug(tag, " onPause()   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)="
                + String.valueOf(activityStates.get(currentActivityMark)));
        // 隐藏 悬浮窗
        if (activityStates.get(currentActivityMark) != null) {
            // Hides the window for any recorded mark, whether or not it has been attached yet.
            FloatViewManager.getInstance().setFloatViewVisible(activity, false);
        }

    }

    @Override
    public void onRestart(Activity activity, String currentActivityMark) {
        if (StringUtils.isEmptyOrNull(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        // Starts from the uid parameters and adds roleid and serverid only when they are set; a
        // server id of 0 counts as unset.
        HashMap<String, String> params = CommonUtils.buildUidParams(activity);
        // 有角色和服务器信息时一并上报
        String nick = FloatView.KEFUINFO.getRoleId();
        if (!StringUtils.isEmptyOrNull(nick)) {
            params.put("roleid", nick);
        }
        if (0 != FloatView.KEFUINFO.getServerId()) {
            params.put("serverid", String.valueOf(FloatView.KEFUINFO.getServerId()));
        }
        // Uses the same "startGame" event name that SdkApiImpl.initAppInfo sends, so each restart
        // is reported again as a game start.
        DfgaManager.getInstance().sendEvent(
                activity,
                1,
                "startGame",
                params);

        LogUtil.debug(tag, " onRestart()   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)=" + String.valueOf(
                activityStates.get(currentActivityMark)));

    }

    @Override
    public void onResume(Activity activity, String currentActivityMark) {
        if (StringUtils.isEmptyOrNull(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }

        LogUtil.debug(tag, " onResume()   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)=" + String.valueOf(
                activityStates.get(currentActivityMark)));
        // 新创建的activity onResume不显示
        if (activityStates.get(currentActivityMark) != null
                && !activityStates.get(currentActivityMark)) {
            // Trace: onCreate stores true, the first onResume sees true and skips,
            // onAttachedToWindow shows the window and stores false, and every later onResume sees
            // false and shows it again.
            FloatViewManager.getInstance().showFloatViewIfAllowed(activity);
        }

    }

    /**
     * 设置吸附是否激活
     */
    @Override
    public void setCanAdsorbMove(boolean canAdsorbMove) {
        FloatViewManager.getInstance().setCanAdsorbMove(canAdsorbMove);
    }

    @Override
    public void setDebugMode(Context context, boolean isDebug) {
        // SDK logging and pay-helper logging are switched together so that their logs stay in
        // step.
        LogUtil.setDebugEnabled(isDebug);
        CorePlatform.getInstance().getPayHelper(context).setDebugLog(isDebug);
    }

    @Override
    public void setDirection(AbstractFloatView.Direction direction) {
        FloatViewManager.getInstance().setDirection(direction);
    }

    @Override
    public void setDirectionY(float directionY) {
        FloatViewManager.getInstance().setDirectionY(directionY);
    }

    @Override
    public void setFloatViewMenuHorizontal(Context context, boolean horizontal) {
        FloatViewManager.getInstance().setFloatViewMenuHorizontal(context, horizontal);
    }

    @Override
    public void setFloatViewSupportCutout(Context context, boolean enable) {
        FloatViewManager.getInstance().setMenuEnabled(enable);
    }

    @Override
    public void setFullScreen(Context context, boolean fullScreen) {
        // Stored in SdkConfig, where isFullScreen reads it back, and also pushed to the pay
        // helper.
        SdkConfig.getInstance().setFullScreen(context, fullScreen);
        CorePlatform.getInstance().getPayHelper(context).setFullScreen(fullScreen);
    }

    @Override
    public void setHideFloatView(Activity activity, String currentActivityMark, boolean isNewer) {
        // Returns silently for a null or finishing Activity; the mark itself is not validated
        // here.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A null or unknown mark looks up as null, because onCreate never stores a null key. Both
        // recorded states pass false as the last argument, and only an Activity that onCreate
        // never recorded, or that was already destroyed, passes true.
        Boolean isStart = activityStates.get(currentActivityMark);
        // 已记录的activity
        if (isStart != null) {
            if (!isStart) {
                FloatViewManager.getInstance().initFloatView(activity, isNewer, false);
            } else {
                FloatViewManager.getInstance().initFloatView(activity, isNewer, false);
            }
        } else {
            // 未记录的activity
            FloatViewManager.getInstance().initFloatView(activity, isNewer, true);
        }
    }

    @Override
    public void setUseSmallFloatView(boolean isUseSmall) {
        FloatViewManager.getInstance().setUseSmallFloatView(isUseSmall);
    }
}
