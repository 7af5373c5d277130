/*
 * Holds what every third-party login handler shares: attach keeps the activity only through a weak
 * reference plus its application context, subclasses implement login, and two flags set by the
 * caller are read back by subclasses when they build their login tasks.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public abstract class AbstractLoginHandler {

    private boolean silentMode;
    private boolean loadingShown;
    private WeakReference<Activity> activityRef;
    protected Context appContext;


    /**
     * Returns null before attach or once the activity has been collected, so every caller checks
     * it.
     */
    protected Activity getActivity() {
        if (activityRef == null || activityRef.get() == null) {
            return null;
        }
        return activityRef.get();
    }

    public boolean isLoadingShown() {
        return loadingShown;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        appContext = activity.getApplicationContext();
        activityRef = new WeakReference<>(activity);
    }

    public abstract void login();

    public void setSilentMode(boolean silent) {
        this.silentMode = silent;
    }

    public void setLoadingShown(boolean keepActivity) {
        this.loadingShown = keepActivity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean isNativeLogin() {
        return false;
    }
}
