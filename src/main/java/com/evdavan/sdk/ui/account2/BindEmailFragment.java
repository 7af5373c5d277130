/*
 * Shows the input page for the email address to bind, checks the address locally and, on confirm,
 * runs SendEmailCodeTask in the background. The task first asks the server about the address with
 * checkUsername and only then sends a code to the current account. On success it opens
 * BindAuthFragment with the address so the user can enter the code. saveInputs and restoreInputs
 * keep the typed text and focus across view rebuilds.
 */
package com.evdavan.sdk.ui.account2;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

public class BindEmailFragment extends BaseAuthCodeFragment {

	@InjectView(id = "lib_bind_account", type = "id")
	private EditText emailInput;

	@InjectView(id = "lib_select_country_layout", type = "id")
	private LinearLayout countrySelectLayout;

	@InjectView(id = "lib_confirm", type = "id")
	private Button confirmButton;

	private String email;

	private boolean emailFocused;

	@Override
	protected View createContentView(View parent) {
		View view = activity.getLayoutInflater().inflate(
				getResourceId("lib_fragment_bind", "layout"), null);
		ViewInjector2.inject(this, view);
		// The shared bind layout also carries a country picker, which email input has no use for.
		countrySelectLayout.setVisibility(View.GONE);
		emailInput.setHint(getStringByName("lib_input_email"));
		confirmButton.setText(getStringByName("lib_next"));

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Trimmed before validation, so leading or trailing spaces never reach the server.
				email = emailInput.getText().toString().trim();
				if (validateEmail(BindEmailFragment.this, email)) {
					// With no network nothing is sent. The click event below is reported in every
					// case, even after failed validation.
					if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
						SendEmailCodeTask task = new SendEmailCodeTask(context,
								email);
						task.execute();
					}
				}
				DfgaManager.getInstance().reportEvent(context, "clickSetEmailNextButton", ResourceHelper.getEventParams(context));
			}
		});

        DfgaManager.getInstance().reportEvent(context, "openSetEmailView", ResourceHelper.getEventParams(context));
		return view;
	}

	@Override
	protected void applyTitle(boolean hidePhoneNumber) {
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("BindAuthFragment_1"));
	}

	@Override
	protected void saveInputs() {
		super.saveInputs();
		// Empty text is stored as an empty string, which restoreInputs then skips.
		if (!TextUtils.isEmpty(emailInput.getText().toString())) {
			email = emailInput.getText().toString();
		} else {
			email = "";
		}
		emailFocused = emailInput.isFocused();
	}

	@Override
	protected void restoreInputs() {
		super.restoreInputs();
		if (!TextUtils.isEmpty(email)) {
			emailInput.setText(email);
		}
		if (emailFocused) {
			emailInput.requestFocus();
		}
	}

	final class SendEmailCodeTask extends ProgressTask {

		private String c;

		public SendEmailCodeTask(Context context, String account) {
			super(context, BindEmailFragment.this.getStringByName("BindEmailFragment_3"));
			this.c = account;
		}
		protected View createContentView(View parent) {
			throw new AbstractMethodError();
		}
		@Override
		protected final Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(BindEmailFragment.this.context);
			BaseResult baseResult = apiClient.checkUsername(c);

			// Code 0 from checkUsername allows the send. Any other code returns the check result
			// itself and skips the send.
			if (baseResult.getCode() == 0) {
				return apiClient.sendEmailAuthCode(BindEmailFragment.this.appManager.getCurrentAccount(BindEmailFragment.this.context), c);
			}
			return baseResult;
		}

		@Override
		protected final void onSuccess(BaseResult<?> result) {
			Bundle bundle = new Bundle();
			bundle.putString("account", c);
			// Tells BindAuthFragment which address to verify. No countryId or bind type is passed,
			// so that fragment keeps its defaults.
			bundle.putString("dfgaEmailAuthCodeType", "set");
			bundle.putInt("auth_code_type", 7);
			BindEmailFragment.this.startFragment(BindAuthFragment.class, bundle);
		}
	}

	/**
	 * Checks for empty text first, then for an email format. Each failure shows one toast and
	 * returns false; otherwise it returns true.
	 */
	static boolean validateEmail(BindEmailFragment fragment, String email) {
		if (DisplayUtil.isEmpty(email)) {
			WelcomeToast.show(fragment.context, fragment.getStringByName("BindEmailFragment_1"));
			return false;
		}
		if (!DisplayUtil.isEmail(email)) {
			WelcomeToast.show(fragment.context, fragment.getStringByName("BindEmailFragment_2"));
			return false;
		}
		return true;
	}

	@Override
	protected BaseResult2 requestVerifyCode(String countryId, String account, String authCode) {
		throw new AbstractMethodError();
	}
	@Override
	protected void onVerifyResult(BaseResult2 baseResult, String account) {
		throw new AbstractMethodError();
	}
	@Override
	protected BaseResult2 requestResendCode(String countryId, String account) {
		throw new AbstractMethodError();
	}
	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

}
