/*
 * Contract for the guard engine behind OneGuardServiceManager. The manager builds an OneGuardImpl
 * in its constructor and forwards each of its calls to the matching method here.
 */
package com.wellevia.onegameguard;

import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

public interface OneGuardEngine {
    void dispatchTouchEvent(MotionEvent event);

    void fight(String sdkCallbackBase64);

    void init(Context context, InitConfig initConfig);

    void kill();

    void setApplication(Application application);

    void setSDKLogoutCallback(ISDKLogout sdkLogout);

    void setUserInfo(UserInfoConfig userInfo);

    void start();

    void stop();
}
