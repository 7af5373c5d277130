/*
 * Checks an auth code of type 8 for the current account and reports the outcome on the
 * evdavan.intent.action.BIND_OR_VERIFY_PHONE local broadcast before closing: 2 after a verify
 * result, 3 when the user goes back. The account and countryId parameters are ignored; checking
 * passes only the code, and resending calls verifyAccount for the current account.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;

public class BindPhoneAuthFragment extends BaseAuthCodeFragment {
    @Override
    protected void applyTitle(boolean isFromAccount) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("AuthBindPhoneFragment_1"));
    }

    @Override
    protected void onVerifyResult(BaseResult2<?> result, String authCode) {
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 2);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        finishActivity2();
    }

    @Override
    public void onReturnClicked() {
        // Sends the cancel value only after the base return handling, then closes the activity as
        // well.
        super.onReturnClicked();

        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 3);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        finishActivity2();
    }

    @Override
    protected String getAuthCodeType() {
        return String.valueOf(8);
    }

    @Override
    protected BaseResult2<?> requestVerifyCode(String account, String countryId, String authCode) {
        EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
        // Uses type 8, matching getAuthCodeType.
        return evdavanApiClient.verifyCaptchaType(appManager.getCurrentAccount(context), authCode, 8);
    }

    @Override
    protected BaseResult2<?> requestResendCode(String account, String countryId) {
        EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
        return evdavanApiClient.verifyAccount(appManager.getCurrentAccount(context));
    }
}
