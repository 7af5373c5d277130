/*
 * Collects the phone number to bind, with a country-code picker, and sends the first code before
 * handing over to BindAuthFragment. initData reads the bind mode, verify flag, country and report
 * tag from the arguments and loads the country list. createContentView wires the confirm, skip and
 * picker views to SendPhoneCodeTask and to this package's listener classes. Those listeners read
 * and write the package-private fields countryList, countryCode, countryId2, phoneInput and
 * phoneHidePopUp. The selected countryId2 feeds validation, the send request and the next
 * fragment's arguments; in type 3, a pre-login bind, the user may skip, and back opens the
 * settings bind page.
 */
package com.evdavan.sdk.ui.account2;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.CountryCodeListAdapter;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.HashMap;

public class BindPhoneFragment2 extends BaseAuthCodeFragment {

	/**
	 * The country list popup is created in initData, so initData must run before createContentView
	 * configures it.
	 */
	protected HiddenPopUp phoneHidePopUp;

	@InjectView(id = "lib_bind_account", type = "id")
	EditText phoneInput;

	@InjectView(id = "select_country_layout", type = "id")
	LinearLayout countryLayout;

	@InjectView(id = "lib_select_country_layout", type = "id")
	private LinearLayout countrySelectLayout;

	@InjectView(id = "lib_select_country_text", type = "id")
	private TextView countryText;

	@InjectView(id = "lib_popup_window_anchor", type = "id")
	View popupAnchor;

	@InjectView(id = "lib_confirm", type = "id")
	private Button confirmButton;

	@InjectView(id = "lib_skip", type = "id")
	private TextView skipButton;

	/**
	 * Country id sent to the server and used for phone validation, while countryCode is the
	 * dialing code shown. Both come from the arguments or fall back in selectDefaultCountry.
	 */
	String countryId2;
	String countryCode;
	ArrayList<CountryCode> countryList = new ArrayList<CountryCode>();

	private String phone;
	private boolean phoneFocused;
	private short bindPhoneType;
	/**
	 * Report tag taken from dfgaAuthCodeType and handed on unchanged to BindAuthFragment.
	 */
	private String authCodeType3;
	private String source;

	private CountryCodeListAdapter countryAdapter;

	private boolean verifyPhoneState;

	@Override
	protected void initData() {
		phoneHidePopUp = new HiddenPopUp(context);

		if (getArguments() != null) {
			authCodeType3 = getArguments().getString("dfgaAuthCodeType");
			source = getArguments().getString("source");
			countryCode = getArguments().getString("countryCode");
			countryId2 = getArguments().getString("countryId");
			bindPhoneType = getArguments().getShort("extra_bind_phone_type");
			verifyPhoneState = getArguments().getBoolean("is_verify_phone_state",false);
		}
		// Loaded even without arguments. It may be null, which the enable check below and the
		// picker listeners test for.
		countryList = AppPreferences.getInstance().getCountryCodes(context);
	}

	@Override
	protected View createContentView(View parent) {
		// The host activity must implement LoginManager.LoginCheck. When the check fails, the page
		// gets a white background.
		if(!((LoginManager.LoginCheck)getActivity()).check()){
			setWhiteBackground();
		}

		View view = activity.getLayoutInflater().inflate(
				getResourceId("lib_fragment_bind", "layout"), null);
		ViewInjector2.inject(this, view);
		phoneInput.setHint(getStringByName("lib_input_phone"));
		confirmButton.setText(getStringByName("lib_next"));
		
		// type 3: binding a phone before login finishes, the step may be skipped
		if (bindPhoneType == 3) {
			skipButton.setVisibility(View.VISIBLE);
		}

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				DfgaManager.getInstance().reportEvent(context, "clickSetPhoneButton", ResourceHelper.getEventParams(context));
				phone = phoneInput.getText().toString().trim();
				if (validatePhone(BindPhoneFragment2.this, phone)) {
					if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
						SendPhoneCodeTask task = new SendPhoneCodeTask(context,
								phone);
						task.execute();
					}
				}
			}
		});

		HashMap<String, String> extendInfo = ResourceHelper.getEventParams(context);
		extendInfo.put("source", source);
		DfgaManager.getInstance().reportEvent(context, "openSetPhoneView", extendInfo);

		// Numeric keyboard only, so the number is typed as digits.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (bindPhoneType == 3) {
			skipButton.setVisibility(View.VISIBLE);
		}
		skipButton.setOnClickListener(new JumpClickListener(this));
		// Must run after injection, since it writes to countryText.
		selectDefaultCountry();
		phoneHidePopUp.setListView(getResourceId(
				"lib_listview_select_country_code", "layout"));
		phoneHidePopUp
				.setBackground(getResourceId("lib_white_with_corner_background",
						"drawable"));
		phoneHidePopUp.setOnItemClickListener(new CountryItemClickListener(this));
		phoneHidePopUp.setOnDismissListener(new PopupDismissListener(this));
		countrySelectLayout.setOnClickListener(new SelectCountryClickListener(this));
		// The picker is enabled only when there is more than one country to choose from.
		if (countryList != null && countryList.size() > 1) {
			countrySelectLayout.setEnabled(true);
		} else {
			countrySelectLayout.setEnabled(false);
		}
		// Keeps one adapter across view rebuilds and only swaps its list.
		if (countryAdapter == null) {
			countryAdapter = new CountryCodeListAdapter(context, countryList);
			phoneHidePopUp.setAdapter((BaseAdapter) countryAdapter);
		} else {
			countryAdapter.setCountries(countryList);
		}
		return view;
	}

	@Override
	protected void applyTitle(boolean hidePhoneNumber) {
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
	}

	@Override
	protected void saveInputs() {
		super.saveInputs();
		if (!TextUtils.isEmpty(phoneInput.getText().toString())) {
			phone = phoneInput.getText().toString();
		} else {
			phone = "";
		}
		phoneFocused = phoneInput.isFocused();
	}

	@Override
	protected void restoreInputs() {
		super.restoreInputs();
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
		}
		if (phoneFocused) {
			phoneInput.requestFocus();
		}
	}

	final void selectDefaultCountry() {
		// A null countryCode falls back to 86 with country id 1. A code that is already set is
		// shown as is and countryId2 is left untouched, so the two are expected to arrive
		// together.
		if (countryCode != null) {
			countryText.setText(countryCode);
		} else {
			countryCode = "86";
			countryId2 = "1";
			countryText.setText("86");
		}
	}

	final class SendPhoneCodeTask extends ProgressTask {

		private String c;

		public SendPhoneCodeTask(Context context, String account) {
			super(context, BindPhoneFragment2.this.getStringByName("BindPhoneFragment_3"));
			this.c = account;
		}
		protected View createContentView(View parent) {
			throw new AbstractMethodError();
		}
		@Override
		protected final Object doInBackground(Object[] params) {
			ApiClient apiClient = new ApiClient(BindPhoneFragment2.this.context);
			BaseResult baseResult = apiClient.checkUsername(c);
			// 短信验证码
			if (baseResult.getCode() == 0) {
				if(verifyPhoneState){
					return apiClient.requestPhoneCaptcha(BindPhoneFragment2.this.appManager.getCurrentAccount(BindPhoneFragment2.this.context),countryId2, c);
				}else {
					if (bindPhoneType == 3) {
						LoginManager.LoginTempInfo loginTempInfo = LoginManager.getInstance()
								.getLoginTempInfo(BindPhoneFragment2.this.context);
						return apiClient.sendPhoneAuthCode(loginTempInfo.getUserId(),
								loginTempInfo.getToken(), countryId2, c, 12);
					} else {
						// Stores the send result in baseResult and falls through to the final
						// return, with the same outcome as returning it directly.
						baseResult = apiClient.sendPhoneAuthCode(BindPhoneFragment2.this.appManager.getCurrentAccount(BindPhoneFragment2.this.context),countryId2, c, 12);
					}
				}

			}
			return baseResult;
		}

		@Override
		protected final void onSuccess(BaseResult<?> result) {
			Bundle bundle = new Bundle();
			bundle.putString("account", c);
			bundle.putString("countryId", countryId2);
			// Passes the mode, verify flag and country on, so BindAuthFragment sends and verifies
			// the same way this page did.
			bundle.putShort("extra_bind_phone_type",
					bindPhoneType);
			bundle.putBoolean("is_verify_phone_state",verifyPhoneState);

			bundle.putString("dfgaAuthCodeType", authCodeType3);
			bundle.putInt("auth_code_type", 7);
			BindPhoneFragment2.this.startFragment(BindAuthFragment.class, bundle);
		}

	}

	@Override
	public void goBack2() {
		// On the pre-login bind, back opens the settings bind page in the same type 3, whose own
		// back asks with lib_bind_phone_tips_before_login whether to continue or leave the account.
		if (bindPhoneType == 3) {
			Bundle bundle = new Bundle();
			bundle.putShort(CommonUtils.BIND_PHONE_TYPE_EXTRA, bindPhoneType);
			bundle.putString("title", getStringByName("lib_bind_phone_tips_before_login"));
			startFragment(com.evdavan.sdk.ui.setting.BindPhoneFragment.class, bundle);
		} else {
			super.goBack2();
		}
	}

	/**
	 * Validates against the selected countryId2, so changing the country changes which numbers
	 * pass. Shows a toast and returns false on empty or invalid input.
	 */
	static boolean validatePhone(BindPhoneFragment2 fragment, String phone) {
		if (DisplayUtil.isEmpty(phone)) {
			WelcomeToast.show(fragment.context, fragment.getStringByName("BindPhoneFragment_1"));
			return false;
		}
		if (!DisplayUtil.isPhoneNumber(fragment.countryId2, phone)) {
			WelcomeToast.show(fragment.context, fragment.getStringByName("BindPhoneFragment_2"));
			return false;
		}
		return true;
	}

	/**
	 * Finishes the login that the type 3 bind was holding back, with no phone bound. It refreshes
	 * the account when the activity check passes; otherwise it logs out and closes.
	 */
	static void skipBindPhone(BindPhoneFragment2 fragment) {
		//上报登录状态
		LoginManager.getInstance().reportLoginSuccess(fragment.context, ResourceHelper.userKey);
		if (((LoginManager.LoginCheck) fragment.getActivity()).check()) {
			LoginManager.getInstance().refreshCurrentAccount(fragment.context);
		} else{
			LoginManager.getInstance().logoutAccount(fragment.context);
			fragment.finishActivity2();
		}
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


	/**
	 * Public so the country picker listener of this package can close the keyboard.
	 */
	@Override
	public void hideKeyboard() {
		super.hideKeyboard();
	}
}
