/*
 * Keeps one process-wide record of open activities, so that login flows and a full SDK exit can
 * finish them together. Activities enter and leave the set only through addActivity and
 * removeActivity. The lifecycle callbacks registered in init record only the latest resumed
 * activity, and they forward the resume, pause and destroy of the one-key login activity to a
 * single listener. The resumed and login activities are held weakly. The set holds strong
 * references until an entry is removed or the set is cleared.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.ui.login.third.OneFastLoginHandler;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    /**
     * Entries leave only through removeActivity, finishLoginActivities or the two methods that
     * clear the set.
     */
    private final HashSet<Activity> activities;
    /**
     * A weak reference, so the getter returns null once the activity is collected, and also null
     * before the first set.
     */
    private WeakReference<Activity> resumedActivity;
    private WeakReference<Activity> loginActivity;
    /**
     * Only one listener is kept. Setting a new one replaces the old, and null stops forwarding.
     */
    private OneKeyActivityListener listener;

    private ActivityStack() {
        activities = new HashSet<>();
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void finishAllActivities() {
        // The one-key auth page is closed first whenever a login activity has been recorded.
        if (getLoginActivity() != null) {
            OneFastLoginHandler.finishAuthPage();
        }
        // The loop walks a copy, so a removeActivity call made during finish cannot change the set
        // being iterated. The final clear also drops entries that are never removed.
        HashSet<Activity> copiedSet = new HashSet<>(activities);
        for (Activity activity : copiedSet) {
            activity.finish();
        }
        activities.clear();
    }

    public Activity getResumedActivity() {
        return resumedActivity == null ? null : resumedActivity.get();
    }

    /**
     * Walks the whole set and returns the final element in HashSet iteration order, which is not
     * the order of adding. Returns null when the set is empty.
     */
    public Activity getLastActivity() {
        Activity activity = null;
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            activity = it.next();
        }
        return activity;
    }

    public Activity getLoginActivity() {
        return loginActivity == null ? null : loginActivity.get();
    }

    /**
     * Logs each tracked activity, then forgets all of them without finishing any.
     */
    public void logAndClearActivities() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            Log.i("ActivityClearer", "showAll: " + activity);
        }
        activities.clear();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishLoginActivities() {
        if (getLoginActivity() != null) {
            OneFastLoginHandler.finishAuthPage();
        }
        // Only the three login-flow activity types are finished. They are gathered into a separate
        // set and removed after the loop, because removing from activities inside the iterator
        // loop would break the iteration.
        Iterator<Activity> it = activities.iterator();
        HashSet<Activity> set = new HashSet<>();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity instanceof ActivityStartAccount
                    || activity instanceof ActivityLogin
                    || activity instanceof ActivityAuthCode) {
                activity.finish();
                set.add(activity);
            }
        }
        for(Activity activity : set){
            removeActivity(activity);
        }
    }

    public void setLoginActivity(Activity activity) {
        this.loginActivity = new WeakReference<>(activity);
    }

    public void setResumedActivity(Activity activity) {
        this.resumedActivity = new WeakReference<>(activity);
    }

    /**
     * Each call registers one more callback set on the application, so calling it twice doubles
     * every listener notification.
     */
    public void init(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recorded for every resumed activity, whether or not it is in the tracked set.
                setResumedActivity(activity);
                if (activity instanceof ShanYanOneKeyActivity) {
                    if (listener != null) {
                        listener.onResumed(activity);
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity instanceof ShanYanOneKeyActivity) {
                    if (listener != null) {
                        listener.onPaused(activity);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof ShanYanOneKeyActivity) {
                    if (listener != null) {
                        listener.onDestroyed(activity);
                    }
                }
            }
        });
    }

    public void setOneKeyListener(OneKeyActivityListener listener) {
        this.listener = listener;
    }

    public interface OneKeyActivityListener {
        void onCreated(Activity activity);

        void onResumed(Activity activity);

        void onPaused(Activity activity);

        void onDestroyed(Activity activity);
    }
}
