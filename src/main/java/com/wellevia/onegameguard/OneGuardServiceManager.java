/*
 * Single entry point the app uses to drive the guard engine. Each public method passes its
 * arguments unchanged to one OneGuardEngine method. onStart and onStop map to start and stop.
 * Every call is wrapped so that any Throwable, Errors included, is caught and only a fixed debug
 * message is logged. Callers therefore never learn that a call failed.
 */
package com.wellevia.onegameguard;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.IProguard;

public class OneGuardServiceManager implements IProguard {

    public static final String LOG_TAG = "OneGuard";
    public static final int APP_TID = 15;
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String COS_FILE_PATH = "/%s/2/**";

    /**
     * Holder-class singleton. The instance is created when getInstance first loads this class, and
     * JVM class initialisation ensures only one is made, even across threads.
     */
    private static class InstanceHolder {
        /**
         * Silences the Android lint warning about keeping this object in a static field.
         */
        @SuppressLint("StaticFieldLeak")
        private static final OneGuardServiceManager instance = new OneGuardServiceManager();
    }

    public static OneGuardServiceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Set once by the private constructor to the single engine that every method here delegates
     * to.
     */
    OneGuardEngine oneGuard = null;

    private OneGuardServiceManager() {
        this.oneGuard = new OneGuardImpl();
    }

    /**
     * The caught Throwable is dropped and only the method name is logged. Each wrapper below
     * follows this pattern, so no exception ever reaches the caller.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        try {
            oneGuard.dispatchTouchEvent(event);
        } catch (Throwable t) {
            GuardLog.logDebug("throws dispatchTouchEvent");
        }
    }

    public void fight(String sdkCallbackBase64) {
        try {
            oneGuard.fight(sdkCallbackBase64);
        } catch (Throwable t) {
            GuardLog.logDebug("throws fight");
        }
    }

    public void init(Context context, InitConfig initConfig) {
        try {
            oneGuard.init(context, initConfig);
        } catch (Throwable t) {
            GuardLog.logDebug("throws init");
        }
    }

    public void kill() {
        try {
            oneGuard.kill();
        } catch (Throwable t) {
            GuardLog.logDebug("throws kill");
        }
    }

    public void onStart() {
        try {
            oneGuard.start();
        } catch (Throwable t) {
            GuardLog.logDebug("throws onStart");
        }
    }

    public void onStop() {
        try {
            oneGuard.stop();
        } catch (Throwable t) {
            GuardLog.logDebug("throws onStop");
        }
    }

    public void setApplication(Application application) {
        try {
            oneGuard.setApplication(application);
        } catch (Throwable t) {
            GuardLog.logDebug("throws setApplication");
        }
    }

    public void setSDKLogoutCallback(ISDKLogout sdkLogout) {
        try {
            oneGuard.setSDKLogoutCallback(sdkLogout);
        } catch (Throwable t) {
            GuardLog.logDebug("throws setSDKLogoutCallback");
        }
    }

    public void setUserInfo(UserInfoConfig userInfo) {
        try {
            oneGuard.setUserInfo(userInfo);
        } catch (Throwable t) {
            GuardLog.logDebug("throws setUserInfo");
        }
    }

}
