/*
 * Runs the code-entry step that confirms the email or phone already bound to the current account
 * before it is replaced. Sending and checking the code go through ApiClient and are wrapped with
 * BindAuthFragment.toResult2 for the base class. A verified code opens the bind page for a new
 * email, or BindPhoneFragment2 for a new phone with the bind mode passed on.
 */
package com.evdavan.sdk.ui.account2;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.DisplayUtil;

public class CancelBindAuthFragment extends BaseAuthCodeFragment {

    /**
     * Read from extra_bind_phone_type only so it can be forwarded to BindPhoneFragment2.
     */
    private short bindPhoneType;

    @Override
    protected void applyTitle(boolean hidePhoneNumber) {
        super.applyTitle(true);
        if (DisplayUtil.isEmail(account)) {
            titleLayout.setTitle(getStringByName("CancelBindAuthFragment_1"));
        } else {
            titleLayout.setTitle(getStringByName("CancelBindAuthFragment_2"));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            bindPhoneType = getArguments().getShort("extra_bind_phone_type");
        }
    }

    @Override
    protected BaseResult2<?> requestResendCode(String countryId, String account) {
        return BindAuthFragment.toResult2(sendAuthCode(countryId, account));
    }

    @Override
    protected BaseResult2<?> requestVerifyCode(String countryId, String account, String authCode) {
        return BindAuthFragment.toResult2(verifyAuthCode(countryId, account, authCode));
    }

    @Override
    protected void onVerifyResult(BaseResult2<?> result, String account) {
        onBindSuccess(account);
    }

    protected final BaseResult<?> sendAuthCode(String countryId, String account) {
        ApiClient apiClient = new ApiClient(context);
        // An empty account returns null, which toResult2 keeps as null.
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (DisplayUtil.isEmail(account)) {
            return apiClient.sendEmailAuthCode(appManager.getCurrentAccount(context), account);
        } else {
            // Unlike BindAuthFragment, there is no type-3 or verify branch: the phone code always
            // goes to the current account.
            return apiClient.sendPhoneAuthCode(appManager.getCurrentAccount(context), countryId, account, 13);
        }
    }

    @Override
    protected final String getAuthCodeType() {
        // Unlike BindAuthFragment, this returns dfgaAuthCodeType as is, so it may be null.
        return dfgaAuthCodeType;
    }

    protected final BaseResult<?> verifyAuthCode(String countryId, String account, String authCode) {
        ApiClient apiClient = new ApiClient(context);
        if (DisplayUtil.isEmail(account)) {
            // Checks the code against the existing binding. For phones, countryId is not passed
            // on.
            return apiClient.verifyBoundEmail(appManager.getCurrentAccount(context), account, authCode);
        } else {
            return apiClient.verifyPhoneCaptchaForAccount(appManager.getCurrentAccount(context), account, authCode);
        }
    }

    protected final void onBindSuccess(String account) {
        if (DisplayUtil.isEmail(account)) {
            // Passes no arguments, so BindEmailFragment starts with an empty form.
            startFragment(BindEmailFragment.class, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putShort("extra_bind_phone_type", bindPhoneType);
            bundle.putString("source", ResourceHelper.cancelBindSource);
            // The source and report tag let BindPhoneFragment2 tag its open event and pass the tag
            // on to BindAuthFragment.
            bundle.putString("dfgaAuthCodeType", "13-2");
            startFragment(BindPhoneFragment2.class, bundle);
        }
    }

    protected void onBindCompleted() {
        throw new AbstractMethodError();
    }
}
