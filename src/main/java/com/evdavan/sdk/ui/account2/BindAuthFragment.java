/*
 * Runs the code-entry step for binding an email address or phone number to an account, or for
 * verifying a phone. The base class calls requestResendCode and requestVerifyCode. Each picks an
 * ApiClient call from whether the account text is an email, from bindPhoneType and from
 * verifyPhoneState, and wraps the BaseResult with toResult2. On a verified code, onVerifyResult
 * runs onBindSuccess. For most types that updates the stored current account and moves on; for
 * type 3 it finishes the pre-login flow through LoginManager. The argument fields read in initData
 * steer every later branch, so those branches depend on initData having run.
 */
package com.evdavan.sdk.ui.account2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.DisplayUtil;

public class BindAuthFragment extends BaseAuthCodeFragment {

	/**
	 * Comes from the is_verify_phone_state argument and defaults to false. When true, a phone code
	 * goes through requestPhoneCaptcha, and success broadcasts value 2 before finishing.
	 */
	private boolean verifyPhoneState;
	/**
	 * Bind mode from extra_bind_phone_type, and 0 when there are no arguments. Type 3 is a
	 * pre-login bind that uses LoginManager's temp user id and token. Type 2 finishes the activity
	 * after binding; any other type goes on to BindAuthFragment2 unless in verify state.
	 */
	private short bindPhoneType = 0;
    private String comeFrom;

	@Override
	protected void applyTitle(boolean hidePhoneNumber) {
		// Passes true whatever the caller asked, then replaces the title according to whether the
		// account is an email.
		super.applyTitle(true);
		if (DisplayUtil.isEmail(account)) {
			titleLayout.setTitle(getStringByName("BindAuthFragment_1"));
		} else {
			titleLayout.setTitle(getStringByName("BindAuthFragment_2"));
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Without arguments the fields keep their defaults: type 0, not verifying, and null
		// countryId and comeFrom.
		if (getArguments() != null) {
			countryId = getArguments().getString("countryId");
			bindPhoneType = getArguments().getShort("extra_bind_phone_type");
			comeFrom = getArguments().getString("comeFrom");
			verifyPhoneState = getArguments().getBoolean("is_verify_phone_state",false);
		}

	}

	@Override
	protected BaseResult2<?> requestResendCode(String countryId, String account) {
		return toResult2(sendAuthCode(countryId, account));
	}

	@Override
	protected BaseResult2<?> requestVerifyCode(String countryId, String account, String authCode) {
		return toResult2(verifyAuthCode(countryId, account, authCode));
	}

	@Override
	protected void onVerifyResult(BaseResult2<?> result, String account) {
		onBindSuccess(account);
	}

	/**
	 * Carries a request/ApiClient result over to the BaseResult2 the base class routes; null stays
	 * null.
	 */
	static BaseResult2<Object> toResult2(BaseResult<?> result) {
		if (result == null) {
			return null;
		}
		BaseResult2<Object> result2 = new BaseResult2<Object>();
		result2.setCode(result.getCode());
		result2.setMessage(result.getMessage());
		result2.setResult(result.getResult());
		return result2;
	}

	protected final BaseResult<?> sendAuthCode(String countryId, String account) {
		ApiClient apiClient = new ApiClient(context);
		// An empty account yields null, which toResult2 passes on as null to the base class.
		if (TextUtils.isEmpty(account)) {
			return null;
		}
		if (DisplayUtil.isEmail(account)) {
			return apiClient.sendEmailAuthCode(appManager.getCurrentAccount(context), account);
		} else {
			if(verifyPhoneState){
				// dfgaAuthCodeType is only assigned on the verify and type-3 paths; other paths keep
				// whatever value it already had.
				dfgaAuthCodeType = "8";
				return apiClient.requestPhoneCaptcha(appManager.getCurrentAccount(context),
						countryId,account);
			}else{
				// type 3: binding a phone before login finishes
				if (bindPhoneType == 3) {
					LoginManager.LoginTempInfo loginTempInfo = LoginManager.getInstance()
							.getLoginTempInfo(context);
					// This is the value getAuthCodeType reports for a code sent with the temp
					// login identity.
					dfgaAuthCodeType = "12-1";
					return apiClient.sendPhoneAuthCode(loginTempInfo.getUserId(),
							loginTempInfo.getToken(), countryId, account, 13);
				} else {
					// Sends with the same 13 that CancelBindAuthFragment passes, while
					// BindPhoneFragment2 passes 12 for the first code.
					return apiClient.sendPhoneAuthCode(appManager.getCurrentAccount(context),
							countryId, account, 13);
				}
			}

		}
	}

	@Override
	protected final String getAuthCodeType() {
		// String.valueOf turns a null dfgaAuthCodeType into the text "null" instead of passing
		// null on.
		return String.valueOf(dfgaAuthCodeType);
	}

	protected final BaseResult<?> verifyAuthCode(String countryId,
			String account, String authCode) {
		ApiClient apiClient = new ApiClient(context);
		// Mirrors sendAuthCode: an email binds to the current account, type 3 uses the temp login
		// identity, and other types use the current account. verifyPhoneState is not checked here,
		// so a verify-state phone code is still confirmed through bindPhone.
		if (DisplayUtil.isEmail(account)) {
			return apiClient.bindEmail(appManager.getCurrentAccount(context), account, authCode);
		} else {
			if (bindPhoneType == 3) {
				LoginManager.LoginTempInfo loginTempInfo = LoginManager.getInstance()
						.getLoginTempInfo(context);
				return apiClient.bindPhone(loginTempInfo.getUserId(),
						loginTempInfo.getToken(), countryId, account, authCode);
			} else {
				return apiClient.bindPhone(appManager.getCurrentAccount(context),
						countryId, account, authCode);
			}
		}
	}

	protected final void onBindSuccess(String account) {
		// Any type other than 3 updates the logged-in account. A null current account makes the
		// whole branch do nothing.
		if (bindPhoneType != 3) {
			Account mem = appManager.getCurrentAccount(context);
			if (mem != null) {
				if (DisplayUtil.isEmail(account)) {
					mem.setEmail(account);
					appManager.setCurrentAccount(mem);
					AccountDBManager.getInstance(context).updateEmail(
							mem);
				} else {
					mem.setPhone(account);
					appManager.setCurrentAccount(mem);
					AccountDBManager.getInstance(context).updatePhone(
							mem);
				}
				// Parses the stored score as a whole number and adds 20, storing the result as
				// text. For example, "60" becomes "80".
				mem.setSecureScore(""
						+ (Integer.valueOf(mem.getSecureScore()) + 20));
				// Saves the updated account, then copies it for display.
				AccountManager.getInstance().updateCurrentAccount(context, mem);
				AccountManager.getInstance().copyAccountForDisplay(mem);
                // Broadcast value 1 goes out for any account that is a valid phone for countryId.
                // A verify-state flow then sends a second broadcast with value 2.
                if(DisplayUtil.isPhoneNumber(countryId,account)){
                    Intent intent = new Intent();
                    intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                    intent.putExtra("bind_or_verify_phone", 1);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
				// Type 2 finishes the activity here. Other types either finish in verify state or
				// open BindAuthFragment2 with the account and bindEmailOrPhoneState set to true.
				if(bindPhoneType == 2){
					if(verifyPhoneState){
						Intent intent = new Intent();
						intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
						intent.putExtra("bind_or_verify_phone", 2);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					}
					finishActivity2();
				}else{
					Bundle extras = new Bundle();
					extras.putString("account", account);
					if(verifyPhoneState){
						Intent intent = new Intent();
						intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
						intent.putExtra("bind_or_verify_phone", 2);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
						finishActivity2();
					}else{
						extras.putBoolean("bindEmailOrPhoneState", true);
						startFragment(BindAuthFragment2.class, extras);
					}

				}

			}
		} else {
			// In type 3 the bind happened before login completed, so login is finished here
			// according to the platform that LoginManager reports.
			int accountC = LoginManager.getInstance().getAccountPlatform(
					context);
			// Platforms 1, 2, 3 and 13 report login success, then refresh or log out depending on
			// the host activity's check. Platform 0 verifies the temp token. Any other value does
			// nothing.
			if (accountC == 1
					|| accountC == 2
					|| accountC == 3
					|| accountC == 13) {
                //上报登录状态
                LoginManager.getInstance().reportLoginSuccess(context, ResourceHelper.userKey);
                // getActivity() is cast to LoginManager.LoginCheck, so the host activity must
                // implement it or a ClassCastException follows.
                if(((LoginManager.LoginCheck)getActivity()).check()){
					LoginManager.getInstance().refreshCurrentAccount(context);
                }else{
				    LoginManager.getInstance().logoutAccount(context);
					finishActivity2();
                }
			} else if (accountC == 0) {
				LoginManager.LoginTempInfo loginTempInfo = LoginManager.getInstance()
						.getLoginTempInfo(context);
				// The temp info is read before it is cleared, so its user id and token still reach
				// verifyTokenSimple.
				LoginManager.getInstance().clearLoginTempInfo(context);
				LoginManager.getInstance().verifyTokenSimple(context,
						loginTempInfo.getUserId(), loginTempInfo.getToken(),
						new LoginManager.LoginCallback() {
							@Override
							public final void onFinished() {
								finishActivity2();
							}
						}, ((LoginManager.LoginCheck)getActivity()).check());
			}
		}
	}

	protected void onBindCompleted() {
		throw new AbstractMethodError();
	}
}
