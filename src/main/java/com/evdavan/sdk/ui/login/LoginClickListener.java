/*
 * Login button handler for the email screen. It reads the trimmed email and password from the
 * fragment's injected inputs, shows a toast if either is empty, and otherwise starts
 * VerifyAccountTask with EmailLoginResultCallback.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ToastUtils;

class LoginClickListener implements View.OnClickListener {

	final EvdavanEmailLoginFragment fragment;

	LoginClickListener(EvdavanEmailLoginFragment fragment) {
        this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		DfgaManager.getInstance().sendEvent(this.fragment.context, 1, "clickEvdaVanEmailViewLoginButton",CommonUtils.buildEmptyUidParams());
		String account = this.fragment.emailInput.getText().toString().trim();
		String password = this.fragment.passwordInput.getPassword().trim();
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
			NetworkUtil2 networkUtil = NetworkUtil2.getInstance(this.fragment.context);
			// Short-circuit order: validateAccount, and its format toast, run only when the
			// network check passes.
			if (networkUtil.checkNetwork() && fragment.validateAccount(account)) {
				VerifyAccountTask asyncTask = new VerifyAccountTask(this.fragment.activity, account, password);
				asyncTask.setCallback(new EmailLoginResultCallback(this));
				asyncTask.executeTask();
			}
		} else
			ToastUtils.showLongToast(this.fragment.context, this.fragment.getStringByName("lib_account_or_password_not_null"));
	}
	
}
