/*
 * Sends a verification code to an email address or phone number, choosing the channel by the
 * account's format, then forwards the outcome to an optional OnSendCaptchaStateListener.
 * doInBackground picks the client call, and onSuccess3 and onError run the base handling before
 * notifying the listener. Phone requests pass one of three type codes, depending on voice mode and
 * whether an area code was given.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.OnSendCaptchaStateListener;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;

public class SendCaptchaTask extends BaseApiTask {
    private final String account;
    private final String areaCode;
    private CaptchaType captchaType;
    private final OnSendCaptchaStateListener listener;

    public SendCaptchaTask(Context context, String areaCode, String account, CaptchaType captchaType, OnSendCaptchaStateListener listener) {
        super(context, ResourceUtil.getStringByName(context, "lib_sending"));
        this.account = account;
        this.areaCode = areaCode;
        this.captchaType = captchaType;
        this.listener = listener;
    }

    @Override
    protected BaseResult2 doInBackground(Object... params) {
        EvdavanApiClient client = new EvdavanApiClient(contextRef.get());
        // The email check comes first, so a voice captchaType with an email account still sends an
        // email code.
        if (StringUtils.isEmail(account)) {
            // 邮箱
            return client.sendEmailVerifyCode(account);
        } else {
            // 手机号
            if (captchaType == CaptchaType.VOICE) {
                // Voice is checked before the area code, so a voice request uses the same type
                // code with or without an area.
                return client.sendCellphoneCodeWithArea(areaCode, account, 17);
            }
            // An empty or null area code is still passed through as given, only with a different
            // type code.
            if (StringUtils.isEmptyOrNull(areaCode)) {
                return client.sendCellphoneCodeWithArea(areaCode, account, 18);
            } else {
                return client.sendCellphoneCodeWithArea(areaCode, account, 16);
            }
        }
    }

    @Override
    protected void onSuccess3(BaseResult2 result) {
        super.onSuccess3(result);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    protected void onError(BaseResult2<?> result) {
        super.onError(result);
        if (listener != null) {
            // The listener receives the server's code and message after the base error handling
            // has run.
            listener.onFail(result.getCode(), result.getMessage());
        }
    }
}
