/*
 * Lets a handler receive its host Activity and a result listener.
 */
package com.evdavan.sdk.ui.auth;

import android.app.Activity;

/**
 * 授权接口
 */
public interface AuthHandler {
    void attachActivity(Activity activity);
    void setListener(AuthListener listener);
}
