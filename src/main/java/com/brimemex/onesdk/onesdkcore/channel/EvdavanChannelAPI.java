/*
 * Connects the OneSDK lifecycle and common-function interfaces to the EvdavanPlatform singleton.
 * It registers itself for Application activity callbacks and remembers the most recently created
 * Activity. onCreate adopts that Activity as the game activity, and its class name identifies the
 * activity in later platform lifecycle calls. onCreate also reads the appId and appKey from
 * manifest meta-data and starts FatigueManagerApi once the platform reports a successful init.
 * Every lifecycle method ends with the callback's onComplete, whether or not the platform is
 * involved. setApplication must run before onCreate, and onCreate must run before the lifecycle
 * methods that use gameActivity.
 */
package com.brimemex.onesdk.onesdkcore.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.brimemex.fatigue.open.FatigueManagerApi;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserIdentification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老虎平台（EvdavanPlatform）渠道：把 Application、游戏 Activity 和它的生命周期交给平台 SDK。
 * 游戏 Activity 是在自己的 onCreate 里调用 onCreate 的那个 Activity，即最近创建的 Activity。
 */
public class EvdavanChannelAPI implements IOneSDKAPI, IOneSDKAPIAdvanced, Application.ActivityLifecycleCallbacks {

    private static final String TAG = "OneSDK";

    /**
     * The only function name this channel supports; both onesdkCommonIsSupportFunction and
     * onesdkCommonCallFunction compare against it.
     */
    private static final String FUN_GET_CERTIFICATION_INFO = "funGetCertificationInfo";

    /**
     * 应用在 manifest meta-data 里配置的平台 appId（整数）和 appKey
     */
    private static final String META_APP_ID = "evdavan_appId";
    private static final String META_APP_KEY = "evdavan_appKey";

    private Application application;

    /**
     * Written by onActivityCreated and cleared by onActivityDestroyed only for the same instance.
     * It is read once, by onCreate.
     */
    private Activity createdActivity;

    /**
     * Null until onCreate and again after onDestroy. activityName and the forwarding lifecycle
     * methods dereference it, so calling them outside that window throws NullPointerException.
     */
    private Activity gameActivity;

    public void setApplication(Application application) {
        // Unregistering from the previous Application means a repeated call leaves this object
        // registered with only one Application.
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        this.application = application;
        // Both references are reset so that no Activity seen under a previous Application is
        // adopted by the next onCreate.
        createdActivity = null;
        gameActivity = null;
        application.registerActivityLifecycleCallbacks(this);
        EvdavanPlatform.getInstance().setApplication(application);
    }

    private String activityName() {
        // Throws NullPointerException while gameActivity is null.
        return gameActivity.getClass().getName();
    }

    @Override
    public void onCreate(IOneSDKAPICallback.ICompleteCallback callback) {
        // If no Activity has been created since setApplication, gameActivity becomes null and the
        // activityName call below throws.
        gameActivity = createdActivity;
        EvdavanPlatform.getInstance().onCreate(activityName());
        initAppInfo(gameActivity);
        callback.onComplete();
    }

    private void initAppInfo(final Activity activity) {
        Bundle metaData = null;
        try {
            // The GET_META_DATA flag is needed; without it ApplicationInfo.metaData is null.
            metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // On failure metaData stays null and the platform is still initialised, with appId 0
            // and appKey null.
            Log.e(TAG, "initAppInfo: no application info", e);
        }
        // Bundle.getInt returns 0 when the key is absent or does not hold an int, so a missing or
        // string-typed evdavan_appId yields 0.
        final int appId = metaData != null ? metaData.getInt(META_APP_ID) : 0;
        String appKey = metaData != null ? metaData.getString(META_APP_KEY) : null;
        EvdavanPlatform.getInstance().initAppInfo(activity, appId, appKey, new EvdavanPlatform.OnInitListener() {
            @Override
            public void initFinished(int status) {
                Log.d(TAG, "initFinished status=" + status);
                // FatigueManagerApi is started only when the status equals INIT_SUCCESS; any other
                // status is only logged.
                if (status == EvdavanPlatform.INIT_SUCCESS) {
                    FatigueManagerApi.INSTANCE.init(activity, appId,
                            EvdavanPlatform.getInstance().getChannelId(activity));
                }
            }
        });
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback callback) {
        // Completes at once; the platform is not told about onStart.
        callback.onComplete();
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback callback) {
        // The Activity instance and its class name both come from gameActivity, which onCreate
        // set.
        EvdavanPlatform.getInstance().onRestart(gameActivity, activityName());
        callback.onComplete();
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback callback) {
        EvdavanPlatform.getInstance().onResume(gameActivity, activityName());
        callback.onComplete();
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback callback) {
        EvdavanPlatform.getInstance().onPause(gameActivity, activityName());
        callback.onComplete();
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback callback) {
        // Completes at once; the platform is not told about onStop.
        callback.onComplete();
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback callback) {
        // The platform is told before gameActivity is cleared, because activityName still needs
        // the reference.
        EvdavanPlatform.getInstance().onDestroy(activityName());
        gameActivity = null;
        callback.onComplete();
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback callback) {
        // onNewIntent, onActivityResult and onRequestPermissionsResult forward nothing and only
        // complete.
        callback.onComplete();
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback callback) {
        EvdavanPlatform.getInstance().onAttachedToWindow(gameActivity, activityName());
        callback.onComplete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback callback) {
        callback.onComplete();
    }

    /**
     * 平台 SDK 没有自己的退出界面，返回键由游戏显示退出框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneSDKAPICallback.IExitCallback callback) {
        // Only the back key is consumed, and it always asks the game to show its own exit view.
        // Other keys return false so they are handled normally. onChannelHasExitView is never
        // called here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callback.onGameHasExitView();
            return true;
        }
        return false;
    }

    @Override
    public String onesdkGetAppUUID() {
        // Uses the Application rather than the game activity, so this depends only on
        // setApplication having run.
        return EvdavanPlatform.getInstance().getDeviceId(application);
    }

    @Override
    public boolean onesdkCommonIsSupportFunction(String funcName) {
        return FUN_GET_CERTIFICATION_INFO.equals(funcName);
    }

    @Override
    public void onesdkCommonCallFunction(String funcName, String params, IOneSDKListener listener) {
        if (FUN_GET_CERTIFICATION_INFO.equals(funcName)) {
            getCertificationInfo(listener);
        } else {
            // Unknown names get code -1 and a message naming the function; nothing is thrown.
            listener.onOneSDKListenerCallBack(-1, "unsupported function: " + funcName);
        }
    }

    /**
     * 当前账号的实名信息：{"hasCertificated":bool,"age":int,"citizenType":int}
     */
    private void getCertificationInfo(IOneSDKListener listener) {
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(application);
        // A null current account means no one is logged in. The listener gets -1 with "not login",
        // and no JSON is built.
        if (account == null) {
            listener.onOneSDKListenerCallBack(-1, "not login");
            return;
        }
        UserIdentification identification = account.getIdentification();
        try {
            JSONObject result = new JSONObject();
            // hasCertificated comes from the platform's isHasIdentification, separately from the
            // identification object. When getIdentification returns null, the reply still has code
            // 0, with age 0 and citizenType 0.
            result.put("hasCertificated", EvdavanPlatform.getInstance().isHasIdentification(application));
            result.put("age", identification != null ? identification.getAge() : 0);
            result.put("citizenType", identification != null ? identification.getCivicType() : 0);
            listener.onOneSDKListenerCallBack(0, result.toString());
        } catch (JSONException e) {
            // A JSONException is reported as code -1 with the exception message.
            listener.onOneSDKListenerCallBack(-1, e.getMessage());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created Activity overwrites the field, so the last one created before onCreate is
        // the one adopted.
        createdActivity = activity;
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
        // The field is cleared only when the destroyed Activity is the remembered one. Destroying
        // an older Activity therefore never drops a newer reference.
        if (createdActivity == activity) {
            createdActivity = null;
        }
    }
}
