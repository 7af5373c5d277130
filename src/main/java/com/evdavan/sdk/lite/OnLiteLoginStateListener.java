/*
 * A single-method callback that receives each state code together with the token.
 */
package com.evdavan.sdk.lite;

import com.evdavan.sdk.Proguard;

/**
 * 精简版登录状态回调，code与OnLoginListener.finishLoginProgress相同，登录成功时带token
 */
public interface OnLiteLoginStateListener extends Proguard {

    void onLoginStateChanged(int code, String token);
}
