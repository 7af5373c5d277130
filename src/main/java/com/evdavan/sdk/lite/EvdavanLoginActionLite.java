/*
 * Carries one lite login request: the parameters, whether a loading indicator is wanted, and the
 * listener for state changes. All three are set once in the constructor and are only read
 * afterwards.
 */
package com.evdavan.sdk.lite;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.lite.params.LoginParams;

/**
 * 精简版登录动作：登录参数、是否显示加载框和登录状态回调
 */
public class EvdavanLoginActionLite implements Proguard {

    private LoginParams loginParams;
    private boolean showLoading;
    private OnLiteLoginStateListener onLiteLoginStateListener;

    /**
     * Stores the arguments exactly as given, with no null checks; a null listener comes back as
     * null from its getter.
     */
    public EvdavanLoginActionLite(LoginParams loginParams, boolean showLoading, OnLiteLoginStateListener onLiteLoginStateListener) {
        this.loginParams = loginParams;
        this.showLoading = showLoading;
        this.onLiteLoginStateListener = onLiteLoginStateListener;
    }

    public LoginParams getLoginParams() {
        return loginParams;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public OnLiteLoginStateListener getOnLiteLoginStateListener() {
        return onLiteLoginStateListener;
    }
}
