/*
 * Singleton that holds the float-window settings (side, vertical ratio, edge snapping, view type,
 * menu flag) and turns them into calls on FloatWindowManager. Settings changed through the
 * FloatViewSettings methods take effect only when showFloatView builds a FloatConfig, so they must
 * be set before that call. initFloatView marks the float view as initialized. That makes
 * shouldShowFloatView return true regardless of login and stops CorePlatform's logout handling
 * from stopping the float service.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.FloatViewType;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.FloatConfig;
import com.evdavan.sdk.floatwindow.FloatViewSettings;
import com.evdavan.sdk.floatwindow.FloatWindowManager;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ToastUtils;

public final class FloatViewManager implements FloatViewSettings {

    private static final FloatViewManager INSTANCE = new FloatViewManager();
    private boolean floatWindowEnabled;
    private AbstractFloatView.Direction direction = AbstractFloatView.Direction.LEFT;
    /**
     * Vertical position ratio, passed to FloatConfig as the adsorb ratio.
     */
    private float directionY = 0.2f;
    private boolean canAdsorbMove = true;
    /**
     * Set to 1, 2 or 3 by setFloatViewMenuHorizontal.
     */
    private short floatViewType = FloatViewType.getDefaultFloatViewType();
    private boolean useSmallView;
    private boolean menuEnabled = true;

    private FloatViewManager(){}

    public static FloatViewManager getInstance(){
        return INSTANCE;
    }

    /**
     * After initFloatView this always returns true. Before that it needs both a logged-in account
     * and a successful login in this process.
     */
    public boolean shouldShowFloatView(Context context){
        if (floatWindowEnabled){
            return true;
        } else {
            CorePlatform platform = CorePlatform.getInstance();
            return platform.isLoggedIn(context) && platform.isLoginSucceeded();
        }
    }

    public void showFloatView(Context context) {
        FloatConfig config = new FloatConfig.Builder(floatViewType)
                .setDirection(direction)
                .setAdsorbRatio(directionY)
                .setAdsorbEnabled(canAdsorbMove)
                .build();
        FloatWindowManager.getInstance().applyConfig(config);
    }

    /**
     * Starts the float service only for an Activity context; any other context shows a toast and
     * starts nothing.
     */
    public void showFloatViewIfAllowed(Context context){
        if(checkContextIsActivity(context)) {
            return;
        }
        FloatWindowManager.getInstance().startFloatService2(context);

    }

    @Override
    public boolean getCanAdsorbMove() {
        return canAdsorbMove;
    }

    @Override
    public void setCanAdsorbMove(boolean canAdsorbMove) {
        this.canAdsorbMove = canAdsorbMove;
    }

    @Override
    public void setDirection(AbstractFloatView.Direction directionx) {
        direction = directionx;
    }

    @Override
    public void setDirectionY(float distance) {
        directionY = distance;
    }

    @Override
    public void setFloatViewMenuHorizontal(Context context,boolean horizontal){
        if (context == null){
            throw new IllegalArgumentException(" Context can't be null ! ");
        }
        if (useSmallView){
            if (!horizontal) {
                floatViewType = 3;
            }else {
                floatViewType = 3;
                ToastUtils.showLongToast(context, CommonUtils.getString(context,"lib_EvdavanPlatform_not_support"));
            }
        } else {
            floatViewType = horizontal ? (short) 1 : (short) 2;
        }
    }

    @Override
    public void setUseSmallFloatView(boolean useSmallFloat) {
        useSmallView = useSmallFloat;
    }

    /**
     * Always calls stopFloatService2, passing hidden through unchanged.
     */
    public void setFloatViewVisible(Context context, boolean hidden) {
        FloatWindowManager.getInstance().stopFloatService2(hidden);
    }

    /**
     * With hidden true the service is stopped. With hidden false it is started only when
     * canShowFloat is false.
     */
    public void initFloatView(Context context, boolean hidden, boolean canShowFloat) {
        floatWindowEnabled = true;
        FloatWindowManager.getInstance().setHidden(hidden);

        if (hidden) {
            FloatWindowManager.getInstance().stopFloatService2(false);
        } else {
            if (!canShowFloat) {
                FloatWindowManager.getInstance().startFloatService2(context);
            }
        }
    }

    public boolean isFloatViewInitialized() {
        return floatWindowEnabled;
    }

    public boolean isMenuEnabled() {
        return menuEnabled;
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    public static boolean isFloatViewAllowed(final Activity activity){
        // Allowed only when the menu is enabled and the DisplayUtil cutout check passes for the
        // activity.
        return getInstance().isMenuEnabled() && DisplayUtil.isDisplayCutoutEnabled(activity);
    }

    /**
     * Returns true, after showing an error toast, when the context is not an Activity.
     */
    private boolean checkContextIsActivity(Context context){
        if (!(context instanceof Activity)){
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "'lib_startFloatView_context_error"));
            return true;

        }else {
            return false;
        }
    }
}
