/*
 * Email and password login screen. initData reads the prefilled account and the full-screen flag
 * from the arguments, and createContentView uses that flag to style the status bar before it
 * inflates and injects the views. setupViews then wires the login button to LoginClickListener,
 * which reads the injected inputs and calls validateAccount before it starts verification. The
 * forgot-password link opens SendEmailFragment. saveInputs and restoreInputs keep the typed email,
 * the password and which field had focus in fields, so the view can be rebuilt without losing
 * input.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

public class EvdavanEmailLoginFragment extends TranslucentLoginFragment {
	private String account;
	
	@ResourceId(str_ID = "lib_email")
	EditTextWithClearButton emailInput;
	@ResourceId(str_ID = "lib_password")
	PasswordEditText passwordInput;
	
	@ResourceId(str_ID = "lib_login_button")
	private Button loginButton;
	@ResourceId(str_ID = "lib_forget_password")
	private TextView forgetPasswordView;

	private String password;
	private boolean emailFocused;
	private boolean passwordFocused;
	private boolean fullScreen;
	
	@Override
	protected void applyTitle(boolean hasBack) {
		// Passes true whatever hasBack is, so this screen always asks the base class for a back
		// control.
		super.applyTitle(true);
		
		titleLayout.setTitle(getStringByName("lib_evdavan_email_account"));
	}

	@Override
	protected View createContentView(View parent) {
		// Runs before inflation because it reads fullScreen, which initData has already set from
		// the arguments.
		setupStatusBar();
		View view = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_evdavan_email_login"), null);		
		// Injection must come before setupViews, which dereferences the annotated fields.
		ViewInjector.inject(this, view);
		setupViews();
		return view;
	}
	
	private void setupViews() {
		DfgaManager.getInstance().sendEvent(context, 1, "openEvdaVanEmailLoginView",CommonUtils.buildEmptyUidParams());
		loginButton.setOnClickListener(new LoginClickListener(this));
		forgetPasswordView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// The host activity must implement LoginManager2.Checker, or this cast throws when
				// the link is tapped.
				bundle.putBoolean("is_normal_login", ((LoginManager2.Checker)getActivity()).check());
				bundle.putBoolean("extra_is_full_screen", fullScreen);
				bundle.putBoolean("login_translucent", translucentLogin);
				startFragment(SendEmailFragment.class, bundle);
				DfgaManager.getInstance().reportEvent2(context, "clickEvdaVanFindPwdButton",CommonUtils.buildEmptyUidParams());
			}
		});
		
		// With a prefilled account the user only needs the password, so focus moves there.
		if (!StringUtils.isEmptyOrNull(this.account)) {
			this.emailInput.setText(this.account);
			this.passwordInput.requestFocus();
		}
		
		emailInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				if (value.contains(". com")) {
					int start = value.indexOf(". com");
					int end = start + 1;
					s.delete(end, end + 1);
				}
			}
		});
	}

	
	private void setupStatusBar() {
		if (this.fullScreen) {
			StatusBarHelper.makeTransparent(activity);
			showFullScreenStatusBar();
		} else {
			showNormalStatusBar();
		}
	}

	@Override
	protected void initData() {
		super.initData();	
		setViewCreated(false);
		
		setFragmentFlag(4);
		if (getArguments() != null) {
			// account stays null when the key is missing, and fullScreen defaults to false.
			this.account = getArguments().getString("account");
			this.fullScreen = getArguments().getBoolean(
					"extra_is_full_screen", false);
		}

		// Overrides the flag set just above, so full-screen launches end up with flag 2 instead of
		// 4.
		if (this.fullScreen) {
			setFragmentFlag(2);
		}
	}

	@Override
	protected void restoreInputs() {
		// Empty strings written by saveInputs are skipped here, so an empty field is not
		// overwritten.
		if (!TextUtils.isEmpty(this.account)) {
			emailInput.setText(this.account);
		}

        if (this.emailFocused)
            emailInput.requestFocus();

        if (!TextUtils.isEmpty(this.password)) {
            this.passwordInput.setText(this.password);
        }

        // Password focus is requested last, so it wins if both saved flags are true.
        if (this.passwordFocused)
            this.passwordInput.requestFocus();
	}

	@Override
	protected void saveInputs() {
		// Stores "" rather than null, so restoreInputs only has to check for emptiness.
		if (!TextUtils.isEmpty(emailInput.getText())) {
			this.account = emailInput.getText().toString();
		} else {
			this.account = "";
		}
		this.emailFocused = emailInput.isFocused();
		
		if (!TextUtils.isEmpty(passwordInput.getPassword())) {
			this.password = passwordInput.getPassword();
		} else {
			this.password = "";
		}
		this.passwordFocused = passwordInput.isFocused();
	}

	/**
	 * Called by LoginClickListener after the network check. It shows a toast and returns false for
	 * an empty account, then does the same with a different message for a non-email account, and
	 * returns true otherwise.
	 */
	final boolean validateAccount(String account) {
		if (TextUtils.isEmpty(account)) {
			ToastUtils.showLongToast(this.context, getStringByName("lib_account_or_password_not_null"));
			return false;
		} else if (! StringUtils.isEmail(account)) {
			ToastUtils.showLongToast(this.context, getStringByName("lib_email_format_incorrect"));
			return false;
		}
		return true;
	}

}
