/*
 * Installs one shared SkinLayoutFactory on the inflater of each newly created activity whose class
 * carries Skinnable, but only while the enabled flag is false. A caller gets the single instance
 * from getInstance, calls register once with any context so the application delivers lifecycle
 * events, and toggles the flag with enable and disable. Only onActivityCreated acts; the other
 * callbacks are empty.
 */
package com.brimemex.support.skin.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;

import com.brimemex.support.skin.annotation.Skinnable;

/**
 * Installs the skin layout factory on created activities marked with {@link Skinnable}
 * while the default skinning is disabled.
 */
public class SkinActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "SkinActivityLifecycle";
    private static volatile SkinActivityLifecycle instance;
    private final SkinLayoutFactory factory = new SkinLayoutFactory();
    /**
     * Starts true, so no factory is installed until disable is called.
     */
    private boolean enabled = true;

    public void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!enabled && isSkinnable(activity)) {
            applySkinFactory(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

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

    private boolean isSkinnable(Context context) {
        // Skinnable is not marked Inherited, so only the activity's own class is checked; a
        // subclass of a marked activity matches only if it is marked too.
        return context.getClass().getAnnotation(Skinnable.class) != null;
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still create just
     * one instance.
     */
    public static SkinActivityLifecycle getInstance() {
        if (instance == null) {
            synchronized (SkinActivityLifecycle.class) {
                if (instance == null) {
                    instance = new SkinActivityLifecycle();
                }
            }
        }
        return instance;
    }

    private void applySkinFactory(Activity activity) {
        try {
            // LayoutInflater.setFactory throws when a factory is already set; catching it keeps
            // the existing factory and only logs.
            LayoutInflater.from(activity).setFactory(factory);
        } catch (Throwable e) {
            Log.i("SkinActivity", "A factory has already been set on this LayoutInflater");
        }
    }
}
