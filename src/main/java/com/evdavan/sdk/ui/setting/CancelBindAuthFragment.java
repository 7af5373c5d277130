/*
 * Verifies a code sent to the current account's phone before a binding is cancelled, then opens
 * BindPhoneFragment in type 4 so a new number can be bound. Resend and verify both use request
 * type 13 against the current account.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;

public class CancelBindAuthFragment extends BaseAuthCodeFragment {
	@Override
	protected void applyTitle(boolean isHorizontal) {
		super.applyTitle(true);
        titleLayout.setTitle(getStringByName("CancelBindAuthFragment_2"));
	}

	@Override
	protected BaseResult2<?> requestResendCode(String account, String countryId) {
		EvdavanApiClient apiClient = new EvdavanApiClient(context);
		// With no country id the resend makes no request and returns null.
		if (TextUtils.isEmpty(countryId)) {
			return null;
		}
		return apiClient.requestCellphoneCode(appManager.getCurrentAccount(context), account, countryId, 13);
	}

	@Override
	protected String getAuthCodeType() {
		return dfgaAuthCodeType;
	}

	@Override
	protected BaseResult2<?> requestVerifyCode(String account, String authCode, String token) {
		EvdavanApiClient apiClient = new EvdavanApiClient(context);
		BaseResult2<?> r = apiClient.verifyCellphoneWithType(appManager.getCurrentAccount(context), authCode, token, 13);
		return r;
	}

	@Override
	protected void onVerifyResult(BaseResult2<?> response, final String authCode) {
		// The response and authCode are not used; a successful verification always leads to
		// BindPhoneFragment with source CANCEL_BIND_SOURCE and bind type 4.
		Bundle args = new Bundle();
		args.putString("source", CommonUtils.CANCEL_BIND_SOURCE);
		args.putString("dfgaAuthCodeType", "13-2");
		args.putShort("extra_bind_phone_type", (short) 4);
		startFragment(BindPhoneFragment.class, args);
	}
}
