/*
 * Tracks per-activity float-view state and stores display, charge-info and debug settings.
 * activityStates maps a caller-chosen mark to true from onCreate until onAttachedToWindow shows
 * the float view and flips it to false. After that, onResume shows the view only for marks already
 * attached, onPause hides it for any known mark, and onDestroy drops the entry. Full-screen and
 * charge-info flags live in AppPreferences. The full-screen and debug settings are also pushed to
 * the pay helper.
 */
package com.evdavan.sdk.channel;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.pay.util.DeviceUtil;

import java.util.HashMap;

public final class GameSystemImpl implements GameSystemInterface {
    private final String LOG_TAG = "GameSystemI";
    /**
     * An absent key means onCreate was never called or onDestroy already ran. true means created
     * but not yet attached; false means attached at least once.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<String, Boolean>();

    @Override
    public final void setHideFloatView(final Activity activity, String activityMark, boolean isHide) {
		// A mark already in the map passes false as the last initFloatView argument; an unknown
		// mark passes true.
		if (this.activityStates.get(activityMark) != null) {
            if(!this.activityStates.get(activityMark)) {
                FloatViewManager.getInstance().initFloatView(activity, isHide, false);
            } else {
                FloatViewManager.getInstance().initFloatView(activity, isHide, false);
            }
        } else {
            FloatViewManager.getInstance().initFloatView(activity, isHide, true);
        }
    }

    @Override
    public final void setFullScreen(Context context, boolean isFullScreen) {
        // Stored under isFullScreen and also applied to the pay helper at once, so its screens
        // follow the same setting.
        AppPreferences.getInstance().putBooleanPref(context, "isFullScreen", isFullScreen);
        CorePlatform.getInstance().getPayHelper(context).setFullScreen(isFullScreen);
    }

    @Override
    public final boolean isFullScreen(Context context){
        // Defaults to true when never set, while isHidePersonChargeInfo defaults to false.
        return AppPreferences.getInstance().getBooleanPref(context, "isFullScreen", true);
    }

    @Override
    public final void setDebugMode(Context context, boolean isDebug) {
        // Debug mode switches three places together: Logger2, the pay helper's debug log and
        // DfgaManager.
        if (isDebug) {
            Logger2.setDebugEnabled(true);
            CorePlatform.getInstance().getPayHelper(context).setDebugLog(true);
        } else {
            Logger2.setDebugEnabled(false);
            CorePlatform.getInstance().getPayHelper(context).setDebugLog(false);
        }
        DfgaManager.getInstance().setDebugMode(isDebug);
    }

    @Override
    public final void hidePersonChargeInfo(Context context, boolean isHide) {
        AppPreferences.getInstance().putBooleanPref(context, "isHideChargeInfo", isHide);
    }

    @Override
    public final boolean isHidePersonChargeInfo(Context context){
        return AppPreferences.getInstance().getBooleanPref(context, "isHideChargeInfo", false);
    }

    @Override
    public final void onCreate(String currentActivityMark) {
        // Every lifecycle method rejects an empty mark the same way, through DisplayUtil.isEmpty,
        // before touching the map.
        if (DisplayUtil.isEmpty(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        // onCreate resets the mark to true even if it already existed, so the next attach shows
        // the float view again.
        this.activityStates.put(currentActivityMark, true);
        Logger2.debug(LOG_TAG, LOG_TAG + " onCreate()"
                + "   currentActivityMark=" + currentActivityMark);
    }

    @Override
    public final void onResume(Activity activity,String currentActivityMark) {
        if (DisplayUtil.isEmpty(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        Logger2.debug(LOG_TAG, LOG_TAG + " onResume()"
                + "   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)=" + this.activityStates.get(currentActivityMark));
        // Trace for mark main. onCreate stores true, and the first onResume sees true and does
        // nothing. onAttachedToWindow shows the view and stores false. After onPause hides it, the
        // next onResume sees false and shows it.
        if (this.activityStates.get(currentActivityMark) != null) {
            if (!this.activityStates.get(currentActivityMark)) {
                FloatViewManager.getInstance().showFloatViewIfAllowed(activity);
            }
        }

    }

    @Override
    public final void onAttachedToWindow(Activity activity,
                                   String currentActivityMark) {
        if (DisplayUtil.isEmpty(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        Logger2.debug(LOG_TAG, LOG_TAG + " onAttachedToWindow()"
                + "   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)=" + this.activityStates.get(currentActivityMark));
        if (this.activityStates.get(currentActivityMark) != null) {
            // Only the first attach after onCreate shows the view; later attaches find false and
            // do nothing.
            if (this.activityStates.get(currentActivityMark)) {
                FloatViewManager.getInstance().showFloatViewIfAllowed(activity);
                this.activityStates.put(currentActivityMark, false);
            }
        }
    }

    @Override
    public final void onPause(Activity activity,String currentActivityMark) {
        if (DisplayUtil.isEmpty(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        Logger2.debug(LOG_TAG, LOG_TAG + " onPause()"
                + "   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)=" + this.activityStates.get(currentActivityMark));
        // Hiding needs only a known mark, whatever its value; unknown marks are left alone.
        if (this.activityStates.get(currentActivityMark) != null) {
            FloatViewManager.getInstance().setFloatViewVisible(activity, false);
        }
    }

    @Override
    public final void onDestroy(String currentActivityMark) {
        if (DisplayUtil.isEmpty(currentActivityMark)) {
            throw new IllegalArgumentException("currentActivityMark can't be null ! ");
        }
        Logger2.debug(LOG_TAG, LOG_TAG + " onDestroy()"
                + "   currentActivityMark=" + currentActivityMark
                + " map.get(currentActivityMark)=" + this.activityStates.get(currentActivityMark));
        // After removal the mark behaves as unknown: resume, attach and pause skip it until
        // onCreate runs again.
        this.activityStates.remove(currentActivityMark);
    }

    @Override
    public final String getDeviceId(Context context) {
        return DeviceUtil.getDeviceUUID(context);
    }
}
