/*
 * Reports one-key initialization as an integer code plus a result string.
 */
package com.evdavan.sdk.lite;

import com.evdavan.sdk.Proguard;

/**
 * 一键登录初始化结果回调，code为0表示成功
 */
public interface OnOneKeyInitListener extends Proguard {

    void onInitStatus(int code, String result);
}
