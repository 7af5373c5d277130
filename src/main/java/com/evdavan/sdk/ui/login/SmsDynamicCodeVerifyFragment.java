/*
 * Login step that checks an SMS, voice or email code. Each send records in verifyType which phone
 * send type was used, and submitting runs EmailOrPhoneLoginTask with that type, so the login
 * carries the type of the code that was sent. Checking happens through that login task;
 * requestVerifyCode returns null and onVerifyResult does nothing.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.login.task.EmailOrPhoneLoginTask;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.StringUtils;

public class SmsDynamicCodeVerifyFragment extends BaseAuthCodeFragment {

	/**
	 * Phone send types used here are 16, 17 and 18; getAuthCodeType also returns this value as a
	 * string.
	 */
	private int verifyType = 16;

	@Override
	protected BaseResult2<?> requestVerifyCode(String countryId, String target, String code) {
		return null;
	}

	@Override
	protected BaseResult2<?> requestResendCode(String countryId, String target) {
		EvdavanApiClient apiClient = new EvdavanApiClient(context);
		// An empty target sends nothing and returns null.
		if (!TextUtils.isEmpty(target)) {
			if (StringUtils.isEmptyOrNull(countryId)) {
				if (target.contains("@")) {
					// Email targets keep the previous verifyType, so the type sent at login is
					// whatever phone branch or initData set last.
					return apiClient.sendEmailVerifyCode(target);
				} else {
					// For example, with an empty countryId and a target without "@", this sends
					// type 18 and records 18 for the login.
					verifyType = 18;
					return apiClient.sendCellphoneCodeWithArea(countryId, target, 18);
				}
			} else {
				if (target.contains("@")) {
					return apiClient.sendEmailVerifyCode(target);
				} else {
					// A country id together with a phone target uses type 16.
					verifyType = 16;
					return apiClient.sendCellphoneCodeWithArea(countryId, target, 16);
				}
			}
		}
		return null;
	}

	@Override
	protected BaseResult2<?> requestVoiceCode(String countryId, String target) {
		EvdavanApiClient apiClient = new EvdavanApiClient(context);
		if (!TextUtils.isEmpty(target)) {
			// An email target sends an email code even on a voice request, and verifyType is left
			// unchanged.
			if (target.contains("@")) {
				return apiClient.sendEmailVerifyCode(target);
			} else {
				// The voice send records 17, so a login after it carries type 17 whatever initData
				// chose.
				verifyType = 17;
				return apiClient.sendCellphoneCodeWithArea(countryId, target, 17);
			}
		}
		return null;
	}

	@Override
	protected void verifyAuthCode(String code) {
		// The task starts only while the activity is alive; otherwise the entered code is dropped.
		if (ActivityUtil.isActivityAlive(activity)) {
			new EmailOrPhoneLoginTask(activity, countryId, account, code, verifyType).executeTask();
		}
	}

	@Override
	protected void onVerifyResult(BaseResult2<?> result, String code) {
	}

	@Override
	protected int getLayoutId() {
		return getLayoutResId("lib_fragment_verification_login");
	}

	@Override
	protected String getAuthCodeType() {
		// For example, after a voice send this returns "17".
		return String.valueOf(verifyType);
	}

	@Override
	protected void applyTitle(boolean removeWindowPolicy) {
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("SmsDynamicCodeVerifyFragment_1"));
		titleLayout.setCloseListener(null);
	}

	@Override
	protected void setResendEnabled(boolean enabled) {
		// The problem button, voice button and divider are switched together with the resend
		// state.
		problemButton.setEnabled(enabled);
		voiceCodeButton.setEnabled(enabled);
		solidLine.setEnabled(enabled);
	}

	@Override
	protected void initData() {
		super.initData();
		setFragmentFlag(4);
		// Set after super.initData so countryId is already read; this matches the types
		// requestResendCode chooses.
		verifyType = StringUtils.isEmptyOrNull(countryId) ? 18 : 16;
	}
}
