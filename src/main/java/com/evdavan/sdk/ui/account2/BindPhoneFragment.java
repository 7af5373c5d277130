package com.evdavan.sdk.ui.account2;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseActivity2;

public class BindPhoneFragment extends BaseActivity2 {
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
			// account defaults to "" when arguments exist but have no "account" key; it stays null
			// if there are no arguments.
			account = getArguments().getString("account", "");
		}
	}


	@Override
	protected String getEmptyHint() {
		return null;
	}

	@Override
	protected BaseResult<?> requestBindPhone(String username, String oldPhone, String captcha) {
		return new ApiClient(mContext).verifyPhoneCaptchaForAccount(mCorePlatform.getCurrentAccount(mContext), oldPhone, captcha);
	}

	@Override
	protected void onPhoneBound(String message) {
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
		Intent intent = new Intent();
		intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
		// 2: phone bound or changed
		intent.putExtra("bind_or_verify_phone", 2);
		instance.sendBroadcast(intent);
		finishActivity();
	}

	@Override
	protected BaseResult<?> requestVerifyPhone(String fixedPhone, String oldPhone) {
		ApiClient client = new ApiClient(mContext);
		// With no old phone, no captcha request is made and null is returned to the base class.
		if (TextUtils.isEmpty(oldPhone)) {
			return null;
		}
		return client.requestPhoneCaptcha(mCorePlatform.getCurrentAccount(mContext), fixedPhone, oldPhone);
	}

	@Override
	public void onBackPressed() {
		// The base back handling runs first, then the cancel result (3) is broadcast and the
		// activity is finished explicitly.
		super.onBackPressed();
		LocalBroadcastManager instance = LocalBroadcastManager.getInstance(mContext);
		Intent intent = new Intent();
		intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
		// 3: cancelled by the user
		intent.putExtra("bind_or_verify_phone", 3);
		instance.sendBroadcast(intent);
		finishActivity();
	}

	protected void onSubmit() {
		throw new AbstractMethodError();
	}
}
