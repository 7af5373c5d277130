/*
 * Links a passport account by signing in with account and password, then opens CancelBindFragment
 * showing the linked account. The link button checks the inputs and the network, then runs
 * TortatixPassportAuthTasks with a callback that records success or failure. passportFrom, read
 * from the arguments, tags each report. When it is 2, onDestroyView uses the linked flag to decide
 * whether the bind listener gets onCancel. saveInputs and restoreInputs keep the typed account,
 * password and focus across view recreation.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.third.TortatixPassportAuthTasks;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

/**
 * Signs in to a Tortatix passport with account and password. On success it opens CancelBindFragment
 * showing the linked account.
 */
public class LinkTortatixPassportFragment extends BaseFragment {

    @ResourceId(str_ID="et_account")
	private EditTextWithClearButton accountEdit;
    @ResourceId(str_ID="et_password")
	private PasswordEditText passwordEdit;
    @ResourceId(str_ID="btn_link")
	private Button linkButton;

	private String account, password;
	private boolean accountFocused, passwordFocused;
	
	/**
	 * Defaults to 1 when the argument is missing; value 2 enables the cancel callback in
	 * onDestroyView.
	 */
	private short passportFrom;
	/**
	 * Set only in the success callback, so the cancel callback is suppressed once a link has
	 * succeeded.
	 */
	private boolean linked;
	
	@Override
	protected void initData() {
		super.initData();
		if (getArguments() != null) {
			passportFrom = getArguments().getShort("wm_passport_from", (short) 1);
		}
	}

	@Override
	protected void onViewCreated() {
		super.onViewCreated();
		// IME_ACTION_DONE makes the password field end input, and the no-extract flag keeps the
		// full-screen editor from opening in landscape.
		passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
	}
	
	@Override
	protected void restoreInputs() {
		if (!TextUtils.isEmpty(account)) {
			accountEdit.setText(account);
		}
		if (accountFocused) {
			accountEdit.requestFocus();
		}
		if (!TextUtils.isEmpty(password)) {
			passwordEdit.setText(password);
		}
		if (passwordFocused) {
			passwordEdit.requestFocus();
		}
	}

	@Override
	protected void saveInputs() {
		// Empty fields are stored as "" rather than null, and restoreInputs skips empty values.
		if (!TextUtils.isEmpty(accountEdit.getText())) {
			account = accountEdit.getText().toString();
		} else {
			account = "";
		}
		accountFocused = accountEdit.isFocused();
		
		if (!TextUtils.isEmpty(passwordEdit.getPassword())) {
			password = passwordEdit.getPassword();
		} else {
			password = "";
		}
		passwordFocused = passwordEdit.isFocused();
	}

	@Override
	protected void applyTitle(boolean isHorizontal) {
		super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_bind_tortatix_account"));
	}
	
	@Override
	protected View createContentView(View view) {
		View v = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_link_tortatix"), null);
		ViewInjector.injectViews(this, v);
		setupLinkButton();
		return v;
	}
	
	private void setupLinkButton() {
        DfgaManager.getInstance().reportEvent2(context, "openValidateLinkTortatixPassportView", ReportParams.buildContextUidParams(context));
		linkButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both values are trimmed, so input made only of spaces is treated as empty and
				// gets the toast instead of a request.
				String acct = accountEdit.getText().toString().trim();
				String pwd = passwordEdit.getPassword().trim();
				if (TextUtils.isEmpty(acct) || TextUtils.isEmpty(pwd)) {
					ToastUtils.showLongToast(context, getStringByName("lib_account_or_password_not_null"));
					return;
				}
                DfgaManager.getInstance().reportEvent2(context, "clickValidateTortatixPassportButton", ReportParams.buildContextUidParams(context));
				// With no network nothing is sent; the click has still been reported.
				if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
					TortatixPassportAuthTasks task = new TortatixPassportAuthTasks(activity);
					task.setShowDialog(true);
					task.authorizeWithCallback(acct, pwd, new ResponseListener<ActivityWmPassport>() {

						@Override
						public void onSuccess(ActivityWmPassport response) {
							HashMap<String, String> map = ReportParams.buildContextUidParams(context);
							map.put("wanmeiuid", response.getWmUid());
							map.put("type", String.valueOf(passportFrom));
							DfgaManager.getInstance().reportEvent2(context, "linkTortatixPassportSuccess", map);
							linked = true;
							
							Bundle args = new Bundle();
							args.putShort("extra_cancel_bind_type", (short) 2);
							// Falls back to the uid when no account name is returned, so
							// CancelBindFragment always gets something to display.
							String showAcount = response.getWmAccount();
							if (TextUtils.isEmpty(showAcount)) {
								showAcount = response.getWmUid();
							}
							args.putString("show_account", showAcount);
							CorePlatform.getInstance().setExtraInfo(showAcount);
							args.putBoolean("bindInfoState", true);
							args.putShort("wm_passport_from", passportFrom);
							// The flags tell CancelBindFragment it is showing a live binding of
							// type 2, and carry passportFrom onward.
							startFragment(CancelBindFragment.class, args);
						}

						@Override
						public void onFail(int errorCode, String message) {
							HashMap<String, String> map = ReportParams.buildContextUidParams(context);
							map.put("errorCode", String.valueOf(errorCode));
							map.put("type", String.valueOf(passportFrom));
							DfgaManager.getInstance().reportEvent2(context, "linkTortatixPassportFail", map);
							// A failure with an empty message only reports the error code and
							// shows no toast; the context check skips the toast after the fragment
							// has detached.
							if (!TextUtils.isEmpty(message)) {
								if (null != context) {
									ToastUtils.showLongToast(context, message);
								}
							}
						}
					});
				}
			}
		});
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Source 2 listeners get onCancel only when the view goes away without a successful link
        // and not because of a configuration change.
        boolean changingConfig = getActivity() != null && getActivity().isChangingConfigurations();
        if (passportFrom == 2 && !linked && !changingConfig && CorePlatform.getInstance().getBindWmPassportListener() != null) {
            CorePlatform.getInstance().getBindWmPassportListener().onCancel();
        }
    }
}
