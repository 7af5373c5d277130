/*
 * Process-wide singleton that hooks into application lifecycle callbacks once and, on every
 * activity resume, asks UploadEventManager to upload the client log asynchronously. register must
 * run before any upload is triggered; all other callbacks do nothing.
 */
package com.wellevia.dfga.sdk.analytics.activity.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.wellevia.dfga.sdk.upload.chain.UploadEventManager;

/**
 * Uploads the stored client log each time an activity of the app comes to the front.
 */
public class DfgaPlatformActivityListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Guarded by the synchronized register, so repeated calls add the callbacks only once.
     */
    private boolean registered = false;

    private static class InstanceHolder {
        private static final DfgaPlatformActivityListener INSTANCE = new DfgaPlatformActivityListener();
    }

    public static DfgaPlatformActivityListener getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void register(Context context) {
        if (registered) {
            return;
        }
        Context appContext = context.getApplicationContext();
        // If the application context is not an Application, nothing is registered and the flag
        // stays false, so a later register call can try again.
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UploadEventManager.getInstance().uploadClientLogAsync(activity.getApplicationContext());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
