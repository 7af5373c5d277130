/*
 * Keeps the current activity only weakly, so a finished activity can still be collected.
 */
package com.tortatix.activity.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 当前承载页面的 Activity（弱引用）。
 */
public class CurrentActivityManager {

    private static final CurrentActivityManager instance = new CurrentActivityManager();

    /**
     * Starts empty, so getActivity returns null before the first setActivity and after the
     * activity is collected.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static CurrentActivityManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
