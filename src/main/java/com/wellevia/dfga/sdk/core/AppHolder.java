/*
 * A process-wide singleton that keeps the host Application and a foreground/background flag.
 * setApplication registers activity lifecycle callbacks once, and those callbacks keep a count of
 * started activities. isInBackground can then be polled from any thread.
 */
package com.wellevia.dfga.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the host Application and tracks whether the app is in the background by counting started
 * activities. Until an activity stops with none left started, the app counts as foreground.
 */
public class AppHolder {

    private Application application;
    /**
     * Starts as false, so the app counts as foreground until an activity stops with no other
     * activity left started.
     */
    private volatile boolean inBackground = false;
    /**
     * Only the lifecycle callbacks change this count, and Android runs them on the main thread, so
     * it needs no locking. inBackground is volatile because other threads read it.
     */
    private int startedCount = 0;

    private static class InstanceHolder {
        private static final AppHolder INSTANCE = new AppHolder();
    }

    public static AppHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only the first Application is kept and registered.
     */
    public synchronized void setApplication(Application app) {
        // A null Application and any call after the first are ignored, so the callbacks are
        // registered once and a later Application never replaces the first.
        if (app == null || application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Any start, including returning from the background, clears the background flag
                // at once.
                startedCount++;
                inBackground = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
                // Clamping to zero covers a stop that has no counted start, such as an activity
                // that started before registration. In that case the count goes from 0 to -1, is
                // reset to 0, and the app is marked as in the background.
                if (startedCount <= 0) {
                    startedCount = 0;
                    inBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isInBackground() {
        return inBackground;
    }
}
