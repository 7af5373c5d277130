/*
 * Acts as a process-wide singleton that keeps the float view settings and owns the single
 * FloatViewHelper. applyConfig stores the settings and marks the manager registered.
 * startFloatService2 creates and shows a helper only when none exists, hidden is false, the
 * manager is registered and FloatViewManager approves. It rebuilds a FloatConfig from the stored
 * fields, so setDirection and setAdsorbRatio take effect at the next start. stopFloatService2
 * destroys the helper and can also clear the registration.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;

import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.util.LogUtil;

public final class FloatWindowManager {
    private static FloatWindowManager instance;
    private FloatViewHelper service;
    private boolean hidden = false;
    /**
     * Stays false until applyConfig runs; while it is false, start does nothing.
     */
    private boolean registered;

    private AbstractFloatView.Direction direction;
    private float adsorbRatio;
    private boolean adsorbEnabled;
    private short floatViewType;

    private FloatWindowManager(){

    }

    /**
     * Only creation is synchronized; the other methods read and write fields without locking.
     */
    public static synchronized FloatWindowManager getInstance(){
        if(instance == null){
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void applyConfig(FloatConfig config){
        registered = true;
        direction = config.getDirection();
        adsorbRatio = config.getAdsorbRatio();
        adsorbEnabled = config.isAdsorbEnabled();
        floatViewType = config.getFloatViewType();
    }

    public void stopFloatService2(boolean unregister) {
        LogUtil.error("floatView","stopFloatService()====" + (registered ? "UnRegist Receiver" : " ---"));
        if(registered){
            if(service != null){
                service.destroy();
                service = null;
            }
            // stop(false) keeps the registration so that a later start can recreate the helper;
            // stop(true) blocks starts until applyConfig is called again.
            registered = !unregister;
        }
    }

    public void startFloatService2(Context context) {
        LogUtil.error("floatView","startFloatService()===context=" + context + "====" + (registered ? "regist Receiver" : " ---") + "mIsHide = " + hidden);
        // A running helper is never replaced, so new settings apply only after a stop followed by
        // a start.
        if(service == null && !hidden){
            if(registered){
                boolean shown = FloatViewManager.getInstance().shouldShowFloatView(context);
                if(shown){
                    FloatConfig config = new FloatConfig.Builder(floatViewType)
                            .setDirection(direction)
                            .setAdsorbRatio(adsorbRatio)
                            .setAdsorbEnabled(adsorbEnabled)
                            .build();
                    service = new FloatViewHelper(context);
                    service.showFloatView(config);
                }
            }
        }
    }

    public float getAdsorbRatio() {
        return adsorbRatio;
    }

    public void setDirection(AbstractFloatView.Direction direction) {
        this.direction = direction;
    }

    /**
     * Checked only when starting; setting it to true does not remove a helper that is already
     * shown.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setAdsorbRatio(float adsorbRatio) {
        this.adsorbRatio = adsorbRatio;
    }

    public AbstractFloatView.Direction getDirection() {
        return direction;
    }
}
