/*
 * Keeps a process-wide set of activities so they can be closed together: activities register
 * through add and leave through remove, and finishAll calls finish on every registered activity
 * and then empties the set.
 */
package com.evdavan.pay;

import android.app.Activity;

import java.util.HashSet;

/**
 * collect activity to finish all
 */
public final class ActivityCollector {

    private static final ActivityCollector INSTANCE = new ActivityCollector();

    private HashSet<Activity> activities;

    private ActivityCollector() {
        activities = new HashSet<Activity>();
    }

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }


    public void add(Activity act) {
        activities.add(act);
    }

    public void finishAll() {
        for (Activity act : activities) {
            act.finish();
        }
        activities.clear();
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

}
