/*
 * Reports an authorization outcome: success with a PromptInfo, cancel, or error.
 */
package com.evdavan.sdk.ui.auth;

import com.evdavan.sdk.bean.PromptInfo;

/**
 * 授权回调接口
 */
public interface AuthListener {
    void onSuccess2(PromptInfo promptInfo);
    void onCancel();
    void onError(int code, String message);
}
