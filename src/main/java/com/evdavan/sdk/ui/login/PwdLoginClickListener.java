/*
 * Login button handler for the known-account screen. It takes the account from the fragment, not
 * from an input, trims only the password, and starts VerifyAccountTask with
 * PwdLoginResultCallback.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.common.AccountTips;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ToastUtils;

 class PwdLoginClickListener implements View.OnClickListener {
	final LocalLoginFragment fragment;

	PwdLoginClickListener(LocalLoginFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		DfgaManager.getInstance().sendEvent(this.fragment.context, 1, "clickPwdLoginButton",CommonUtils.buildEmptyUidParams());

		String account = this.fragment.account;
		String password = this.fragment.passwordInput.getPassword().trim();

		// This fixed account is checked before the emptiness test. It gets a tip toast and sends
		// no request, even when a password was entered.
		if("00000000000".equals(account)){
			ToastUtils.showLongToast(this.fragment.context, AccountTips.getTip());
			return;
		}
		// An empty account or password shows the shared not-null toast. Otherwise a missing
		// network stops the request without a toast from here.
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			NetworkUtil2 networkUtil = NetworkUtil2.getInstance(this.fragment.context);
			if (networkUtil.checkNetwork()) {
				VerifyAccountTask asyncTask = new VerifyAccountTask(fragment.activity, account, password);
				asyncTask.setCallback(new PwdLoginResultCallback(PwdLoginClickListener.this));
				asyncTask.executeTask();
			}
		} else
			ToastUtils.showLongToast(this.fragment.context, this.fragment.getStringByName("lib_account_or_password_not_null"));
	}
	
}
