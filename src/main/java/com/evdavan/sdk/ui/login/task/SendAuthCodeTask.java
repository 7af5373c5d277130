/*
 * Checks a verification code against the server for an email address or a phone number and reports
 * the outcome. The task picks the email or cellphone API by whether the account string is an email
 * address, and the same test picks which analytics event is sent. Success and failure both call
 * the optional callback first and then report a result flag of "1" or "0". Failure messages fall
 * back to a localized text when the server sends none.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.util.HashMap;

public class SendAuthCodeTask extends BaseApiTask {

    private final String areaCode;
    private final String account;
    private final String captcha;
    /**
     * May be null; each use checks it before calling.
     */
    private final SendAuthCodeCallback callback;

    public SendAuthCodeTask(Context context, String areaCode, String account, String captcha, SendAuthCodeCallback callback) {
        super(context, ResourceUtil.getString(context, "lib_send_auth_code_verifying"));
        this.areaCode = areaCode;
        this.account = account;
        this.captcha = captcha;
        this.callback = callback;
    }

    @Override
    protected void onSuccess3(BaseResult2<?> result) {
        if (null != callback) {
            callback.onVerified(areaCode, account);
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        HashMap<String, String> maps = CommonUtils.buildUidParams(context);
        maps.put("result", "1");
        // Email results go out as emailCodeResult with the address under the cellphone key and
        // type findpwd; phone results go out as smsCodeResult with the area code and type 16.
        if (StringUtils.isEmail(account)) {
            maps.put("cellphone", account);
            maps.put("type", "findpwd");
            DfgaManager.getInstance().reportEvent2(context, "emailCodeResult", maps);
        } else {
            maps.put("areaCode", areaCode);
            maps.put("type", String.valueOf(16));
            DfgaManager.getInstance().reportEvent2(context, "smsCodeResult", maps);
        }
    }

    @Override
    protected BaseResult2<?> doInBackground(Object... params) {
        // Only the account and captcha are sent; the area code is used for analytics alone.
        EvdavanApiClient client = new EvdavanApiClient(contextRef.get());
        if (StringUtils.isEmail(account)) {
            return client.verifyEmailCaptcha(account, captcha);
        } else {
            return client.verifyCellphoneCaptcha(account, captcha);
        }
    }

    @Override
    protected void showErrorMessage(BaseResult2<?> result) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_send_auth_code_verify_failed"));
        } else {
            ToastUtils.showLongToast(context, result.getMessage() + "");
        }
    }

    @Override
    protected void onError(BaseResult2<?> result) {
        super.onError(result);
        if (null != callback) {
            callback.onFail(result.getCode(), result.getMessage());
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        HashMap<String, String> maps = CommonUtils.buildUidParams(context);
        maps.put("result", "0");
        if (StringUtils.isEmail(account)) {
            maps.put("cellphone", account);
            maps.put("type", "findpwd");
            DfgaManager.getInstance().reportEvent2(context, "emailCodeResult", maps);
        } else {
            maps.put("areaCode", areaCode);
            maps.put("type", String.valueOf(16));
            DfgaManager.getInstance().reportEvent2(context, "smsCodeResult", maps);
        }
    }

    public interface SendAuthCodeCallback {
        void onVerified(String areaCode, String account);

        void onFail(int errorCode, String msg);
    }
}
