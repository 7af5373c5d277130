/*
 * Auth-code screen for the current account's phone. requestVerifyPhone asks the server to send a
 * captcha and requestBindPhone checks the entered code. Success or a user cancel is then announced
 * through a local broadcast on the BIND_OR_VERIFY_PHONE action, and the activity is closed.
 */
package com.evdavan.sdk.ui.account2;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;

public class BindPhoneFragment extends BaseAuthCodeFragment {
	private String account;
	@Override
	protected void applyTitle(boolean hasStack) {
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("AuthBindPhoneFragment_1"));
	}

	@Override
	protected void initData() {
		super.initData();
		if (getArguments() != null) {
			// A missing key gives an empty string; with no arguments at all, account stays null.
			account = getArguments().getString("account", "");
		}
	}


	@Override
	protected String getEmptyHint() {
		return null;
	}

	@Override
	protected BaseResult<?> requestBindPhone(String username, String oldPhone, String captcha) {
		// Checks the captcha against the account loaded now, not one kept from earlier.
		return new ApiClient(context).verifyPhoneCaptchaForAccount(appManager.getCurrentAccount(context), oldPhone, captcha);
	}

	@Override
	protected void onPhoneBound(String message) {
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent();
		intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
		// 2: phone bound or changed
		intent.putExtra("bind_or_verify_phone", 2);
		instance.sendBroadcast(intent);
		finishActivity2();
	}

	@Override
	protected BaseResult<?> requestVerifyPhone(String fixedPhone, String oldPhone) {
		ApiClient client = new ApiClient(context);
		// With no old phone, no request is made and null is returned.
		if (TextUtils.isEmpty(oldPhone)) {
			return null;
		}
		return client.requestPhoneCaptcha(appManager.getCurrentAccount(context), fixedPhone, oldPhone);
	}

	@Override
	public void onReturnClicked() {
		// Cancel sends code 3 on the same action used for success, so one receiver learns both
		// outcomes.
		super.onReturnClicked();
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
		Intent intent = new Intent();
		intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
		// 3: cancelled by the user
		intent.putExtra("bind_or_verify_phone", 3);
		instance.sendBroadcast(intent);
		finishActivity2();
	}

	protected void onSubmit() {
		throw new AbstractMethodError();
	}
}
