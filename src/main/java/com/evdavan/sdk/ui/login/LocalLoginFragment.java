/*
 * Password login for an account that is already known. The account comes from the arguments and is
 * shown masked, never typed. The login button hands off to PwdLoginClickListener, which reads this
 * fragment's account and passwordInput fields directly, hence their package visibility. The SMS
 * button checks the network and then sends a code through SendCodeTask, moving on to
 * SmsDynamicCodeVerifyFragment whether or not the send succeeds. saveInputs and restoreInputs keep
 * only the password and its focus, because the account never changes on this screen.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.SendCodeTask;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ViewInjector;

public class LocalLoginFragment extends BaseFragment {

	@ResourceId(str_ID = "lib_account_tips")
	private TextView tipsView;
	@ResourceId(str_ID = "lib_account")
	private TextView accountView;
	@ResourceId(str_ID = "lib_password")
	PasswordEditText passwordInput;
	
	@ResourceId(str_ID = "lib_login_button")
	private Button loginButton;
	@ResourceId(str_ID = "lib_sms_login_button")
	private Button smsLoginButton;

	/**
	 * Package-visible because PwdLoginClickListener and PwdLoginResultCallback read it through the
	 * fragment.
	 */
	String account;
	private String password;
	private boolean passwordFocused;
	
	@Override
	protected void applyTitle(boolean hasBack) {
		super.applyTitle(true);
		
		titleLayout.setTitle(getStringByName("lib_LocalLoginFragment_user_login"));
	}
	
	@Override
	protected View createContentView(View parent) {
		showNormalStatusBar();
		View rootView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_local_login"), null);
		ViewInjector.inject(this, rootView);
		setupViews();
		return rootView;
	}

	private void setupViews() {
		
		DfgaManager.getInstance().sendEvent(context, 1, "openPwdLoginView",CommonUtils.buildEmptyUidParams());
		
		if (!TextUtils.isEmpty(this.account)) {
			// Only the masked form is displayed. The unmasked account is kept for requests and for
			// passing to later screens.
			accountView.setText(StringUtils.maskAccount(account));
		}

		loginButton.setOnClickListener(new PwdLoginClickListener(this));
		smsLoginButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				DfgaManager.getInstance().sendEvent(context, 1, "clickSmsCodeButton",CommonUtils.buildEmptyUidParams());
				NetworkUtil2 networkUtil = NetworkUtil2.getInstance(context);
				// When there is no network the tap does nothing more than the event already sent
				// above.
				if (networkUtil.checkNetwork()) {
					sendSmsCode();
				}						
			}
		});
	}
	
	private void sendSmsCode() {
		SendCodeTask asyncTask = new SendCodeTask(
				context, this.account);
		asyncTask.setCallback(new ResponseListener<Void>() {
			@Override
			public void onSuccess(Void unused) {
				Bundle bundle = new Bundle();
				bundle.putString("account", LocalLoginFragment.this.account);
				startFragment(SmsDynamicCodeVerifyFragment.class, bundle);
			}

			@Override
			public void onFail(int errorCode, String errorMessage) {
				Bundle bundle = new Bundle();
				bundle.putString("account", LocalLoginFragment.this.account);
				bundle.putBoolean("auth_code_fail", true);
				startFragment(SmsDynamicCodeVerifyFragment.class, bundle);
			}
		});
		asyncTask.executeTask();
	}

	@Override
	protected void restoreInputs() {
		// The account is restored from the argument value, not from saved input, since saveInputs
		// never records it.
		if (!TextUtils.isEmpty(account)) {
			accountView.setText(StringUtils.maskAccount(account));
		}

		if (!TextUtils.isEmpty(password)) {
			passwordInput.setText(password);
		}
		if (passwordFocused)
			passwordInput.requestFocus();
	}

	@Override
	protected void saveInputs() {
		if (!TextUtils.isEmpty(passwordInput.getPassword())) {
			password = passwordInput.getPassword();
		} else {
			password = "";
		}
		passwordFocused = passwordInput.isFocused();
	}
	
	@Override
	protected void initData() {
		// super.initData is not called here, unlike the email login screen.
		setViewCreated(false);
		// No full-screen variant exists here, so the flag is always 4.
		setFragmentFlag(4);
		if (getArguments() != null) {
			this.account = getArguments().getString("account");
		}
	}
}
