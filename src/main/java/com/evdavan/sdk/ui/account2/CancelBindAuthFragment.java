package com.evdavan.sdk.ui.account2;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseActivity2;
import com.evdavan.sdk.util.DisplayUtil;

/**
 * Checks ownership of the already bound email or phone with a code, then moves on to binding a new
 * one.
 */
public class CancelBindAuthFragment extends BaseActivity2 {

    private short bindPhoneType;

    @Override
    protected void applyTitle(boolean hidePhoneNumber) {
        super.applyTitle(true);
        if (DisplayUtil.isEmail(mAccount)) {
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
    protected final BaseResult<?> sendAuthCode(String countryId, String account) {
        ApiClient apiClient = new ApiClient(mContext);
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        if (DisplayUtil.isEmail(account)) {
            return apiClient.sendEmailAuthCode(mCorePlatform.getCurrentAccount(mContext), account);
        } else {
            // Uses auth type 13, the same type BindAuthFragment uses for its phone codes.
            return apiClient.sendPhoneAuthCode(mCorePlatform.getCurrentAccount(mContext), countryId, account, 13);
        }
    }

    @Override
    protected final String getAuthCodeType() {
        // Unlike BindAuthFragment, this returns authCodeType as is, so it may be null.
        return authCodeType;
    }

    @Override
    protected final BaseResult<?> verifyAuthCode(String countryId, String account, String authCode) {
        ApiClient apiClient = new ApiClient(mContext);
        if (DisplayUtil.isEmail(account)) {
            return apiClient.verifyBoundEmail(mCorePlatform.getCurrentAccount(mContext), account, authCode);
        } else {
            // The bound-phone check sends no country id, only the account and the code.
            return apiClient.verifyBoundPhone(mCorePlatform.getCurrentAccount(mContext), account, authCode);
        }
    }

    @Override
    protected final void onBindSuccess(String account) {
        if (DisplayUtil.isEmail(account)) {
            // A new email bind starts with no arguments.
            switchFragment(BindEmailFragment.class, null);
        } else {
            Bundle bundle = new Bundle();
            // The bind type and the cancel-bind source go along with the "13-2" tracking tag to
            // the phone bind page.
            bundle.putShort("extra_bind_phone_type", bindPhoneType);
            bundle.putString("source", ResourceHelper.cancelBindSource);
            bundle.putString("dfgaAuthCodeType", "13-2");
            switchFragment(BindPhoneFragment2.class, bundle);
        }
    }

    @Override
    protected void onBindCompleted() {
        throw new AbstractMethodError();
    }
}
