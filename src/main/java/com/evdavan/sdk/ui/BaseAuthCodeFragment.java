/*
 * Base screen for entering a verification code sent to a phone number or an email account. It
 * reads the account and code type from its arguments, shows the code input, and runs resend, voice
 * and verify requests as BaseApiTask subclasses; the backend calls themselves come from subclasses
 * through the abstract request methods. createContentView injects the annotated views and then
 * calls bindListeners, which reports an open-view event, wires the buttons, and either starts the
 * 60-second resend countdown or enables resend at once. Completing the code input calls
 * verifyAuthCode, whose task reports a result event and then calls onVerifyResult on success or
 * onCodeVerified on error. Countdown state lives in countDownTimer and timerRunning, and
 * authCodeFailed decides whether a new binding starts resend enabled.
 */
package com.evdavan.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.Marker;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.ui.view.VerificationCodeView;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

@Marker
public abstract class BaseAuthCodeFragment extends BaseFragment {

	private static final String TAG8 = "BaseAuthCodeFragment";

	/**
	 * Opened in a browser by the problem button.
	 */
	protected static final String customerServiceUrl = "https://support.example/";

	/**
	 * Fields marked with ResourceId are assigned nowhere else in this class, so they stay null
	 * until ViewInjector.inject runs in createContentView.
	 */
	@ResourceId(str_ID = "lib_send_phone_tips")
	private TextView sendPhoneTips;
	@ResourceId(str_ID = "lib_again_send")
	private Button resendButton;
	@ResourceId(str_ID = "lib_auth_code_view")
	private VerificationCodeView authCodeView;
	@ResourceId(str_ID = "lib_receive_voice_auth_code")
	protected TextView voiceCodeButton;
	@ResourceId(str_ID = "lib_receive_auth_code_problem")
	protected TextView problemButton;
	@ResourceId(str_ID = "lib_auth_code_solid_line")
	protected View solidLine;
	@ResourceId(str_ID = "lib_send_voice_auth_code_tips")
	private TextView voiceSendTips;
	@ResourceId(str_ID = "lib_receive_auth_code_problem_layout")
	private LinearLayout problemLayout;

	protected String dfgaAuthCodeType;
	/**
	 * Put under type in analytics events for email accounts; phone-account events use
	 * getAuthCodeType instead.
	 */
	protected String emailAuthCodeType;

	private CountDownTimer countDownTimer;
	/**
	 * True while a countdown is ticking and false after it finishes, so bindListeners neither
	 * restarts nor resets resend while a countdown is live.
	 */
	private boolean timerRunning = false;

	/**
	 * Defaults to 0 when the argument is missing; any other value hides the problem entry.
	 */
	protected int authCodeType;
	protected String countryId;
	protected String account;

	/**
	 * Only used to hide the voice tips and re-enable input two seconds after the voice button is
	 * pressed.
	 */
	private final Handler handler = new Handler();

	/**
	 * True makes bindListeners enable resend at once instead of counting down; comes from the
	 * auth_code_fail argument and is overwritten by saveInputs.
	 */
	protected boolean authCodeFailed = false;

	/**
	 * 绑定事件监听
	 */
	private void bindListeners() {
		// Each event starts from the uid parameters; email accounts go through sendEvent with the
		// email type, other accounts through reportEvent with the country and getAuthCodeType.
		HashMap<String, String> map = CommonUtils.buildUidParams(context);
		if (StringUtils.isEmail(account)) {
			map.put("email", account);
			map.put("type", emailAuthCodeType);
			DfgaManager.getInstance().sendEvent(context, 1, "openAppEmailCodeView", map);
		} else {
			map.put("areaCode", countryId);
			map.put("type", getAuthCodeType());
			DfgaManager.getInstance().reportEvent(context, "openSmsAuthenticateView", map);
		}

		// 邮箱验证或非默认验证类型时隐藏问题入口
		if (authCodeType != 0 || StringUtils.isEmail(account)) {
			problemLayout.setVisibility(View.GONE);
		}
		// The tips string is a format pattern whose placeholder receives the account as formatted
		// by StringUtils.formatAccount.
		sendPhoneTips.setText(String.format(getStringByName("lib_send_authcode_tips_new"),
				StringUtils.formatAccount(account)));

		resendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears any partly typed code before a new one is requested.
				authCodeView.clearContent();
				HashMap<String, String> map = CommonUtils.buildUidParams(context);
				if (StringUtils.isEmail(account)) {
					map.put("cellphone", account);
					map.put("type", emailAuthCodeType);
					DfgaManager.getInstance().sendEvent(context, 1,
							"clickResendEmailButton", map);
				} else {
					map.put("areaCode", countryId);
					map.put("type", getAuthCodeType());
					DfgaManager.getInstance().reportEvent(context, "clickResendSMSButton", map);
				}

				// 请求验证码;
				if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
					// Without network the click only clears the input and reports the event; no
					// request is sent and the button state does not change.
					new ResendCodeTask().executeTask();
				}
			}
		});
		voiceCodeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> map = CommonUtils.buildUidParams(context);
				map.put("areaCode", countryId);
				map.put("type", String.valueOf(16));
				DfgaManager.getInstance().reportEvent(context, "clickVoiceSMSButton", map);

				// For two seconds the voice tips show and code input is disabled; the delayed
				// runnable restores both whatever the request's outcome.
				voiceSendTips.setVisibility(View.VISIBLE);
				authCodeView.setEnabled(false);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						voiceSendTips.setVisibility(View.GONE);
						authCodeView.setEnabled(true);
					}
				}, 2 * 1000);

				// 请求语音验证码
				new VoiceCodeTask().executeTask();
			}
		});
		problemButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the support page first, then reports the click with the same type value
				// the voice button reports.
				openBrowser(customerServiceUrl);

				HashMap<String, String> map = CommonUtils.buildUidParams(context);
				map.put("areaCode", countryId);
				map.put("type", String.valueOf(16));
				DfgaManager.getInstance().reportEvent(context, "clickSMSQuestionButton", map);
			}
		});

		// Runs only when no countdown is ticking: a fresh screen starts a countdown that keeps
		// voice and the resend hook enabled, while authCodeFailed shows the resend label at once.
		// A running countdown keeps control of the button text and state.
		if (!timerRunning) {
			if (!authCodeFailed) {
				resendButton.setEnabled(false);
				startCountDown(true);
			} else {
				resendButton.setEnabled(true);
				resendButton.setText(getStringByName("lib_send_auth_code_resend"));
				voiceCodeButton.setEnabled(true);
				setResendEnabled(true);
			}
		}

		authCodeView.setInputCompleteListener(new VerificationCodeView.OnInputCompleteListener() {

			@Override
			public void onInputIncomplete() {

			}

			@Override
			public void onInputComplete() {
				// 验证验证码
				if (!StringUtils.isEmpty(authCodeView.getEditContent().trim())) {
					hideKeyboard();
					verifyAuthCode(authCodeView.getEditContent().trim());
				} else {
					ToastUtils.showLongToast(context,
							getStringByName("lib_auth_code_null"));
				}
			}
		});
	}

	/**
	 * Starts a 60-second countdown with one-second ticks that shows the remaining seconds on the
	 * resend button. enableOnTick chooses whether the voice button and setResendEnabled hook are
	 * enabled (true) or disabled (false) while it runs; onFinish re-enables both and restores the
	 * resend label.
	 */
	public void startCountDown(boolean enableOnTick) {
		// 如果重复，取消重新;
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 45999 ms left shows as 45s.
				resendButton.setText(millisUntilFinished / 1000 + "s");
				// Set on each tick rather than at start(), so timerRunning stays false until the
				// first tick runs.
				timerRunning = true;

				if (enableOnTick) {
					voiceCodeButton.setEnabled(true);
					setResendEnabled(true);
					return;
				}

				voiceCodeButton.setEnabled(false);
				setResendEnabled(false);
			}

			@Override
			public void onFinish() {
				timerRunning = false;
				resendButton.setEnabled(true);
				resendButton.setText(getStringByName("lib_send_auth_code_resend"));
				voiceCodeButton.setEnabled(true);
				setResendEnabled(true);
			}
		}.start();
	}

	@Override
	protected void initData() {
		// Without arguments every field keeps its default: null strings, type 0 and authCodeFailed
		// false.
		if (getArguments() != null) {
			dfgaAuthCodeType = getArguments().getString("dfgaAuthCodeType");
			emailAuthCodeType = getArguments().getString("dfgaEmailAuthCodeType");
			authCodeType = getArguments().getInt("auth_code_type", 0);
			countryId = getArguments().getString("countryId");
			account = getArguments().getString("account");
			authCodeFailed = getArguments().getBoolean("auth_code_fail", false);
		}

		setFragmentFlag(5);
	}

	/**
	 * 验证验证码
	 */
	protected void verifyAuthCode(String authCode) {
		// Without network the code is not sent and nothing is shown here.
		if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
			new VerifyCodeTask(authCode).executeTask();
		}
	}

	/**
	 * 打开浏览器;
	 */
	protected void openBrowser(String url)
	{
		// Any exception, such as no app able to handle the VIEW intent, is logged and swallowed so
		// the click cannot crash the screen.
		try
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startActivity(intent);
		} catch (Exception e)
		{
			LogUtil.warnWithThrowable(TAG8, "openOpenBrowser: ", e);
		}
	}

	@Override
	protected void saveInputs() {
		super.saveInputs();
		// An enabled resend button means no countdown was limiting it, so the next binding enables
		// resend directly instead of starting a new countdown.
		authCodeFailed = resendButton.isEnabled();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the views of a destroyed fragment.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	protected int getLayoutId() {
		return getLayoutResId("lib_fragment_verification_setting");
	}

	@Override
    protected void applyTitle(boolean closable) {
        super.applyTitle(closable);
        // The title's close button finishes the hosting activity through finishActivity2.
        titleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity2();
            }
        });
    }

	@Override
	protected View createContentView(View contentView) {
		// The passed contentView is ignored and replaced by a freshly inflated layout with no
		// parent.
		contentView = activity.getLayoutInflater().inflate(
				getLayoutId(), null);
		// Must come before bindListeners, which dereferences the injected views.
		ViewInjector.inject(this, contentView);

		bindListeners();
		return contentView;
	}

	@Override
	protected void restoreState(Bundle inState) {
		super.restoreState(inState);
	}

	/**
	 * Hook for the verify task's error path with the failed result and the entered code; does
	 * nothing by default.
	 */
	protected void onCodeVerified(BaseResult2<?> result, String authCode) {

	}

	/**
	 * Performs the verification call from VerifyCodeTask.doInBackground with the country, account
	 * and entered code.
	 */
	protected abstract BaseResult2<?> requestVerifyCode(String countryId,
			String phoneNumber, String authCode);

	/**
	 * Returning false makes the verify task skip its error toast; by default every error is
	 * toasted.
	 */
	protected boolean isResultHandled(BaseResult2<?> result) {
		// 默认为true，派生类根据需要自行重写
		return true;
	}

	/**
	 * Performs the resend call from ResendCodeTask.doInBackground with the country and account.
	 */
	protected abstract BaseResult2<?> requestResendCode(String countryId,
			String phoneNumber);

	/**
	 * Voice request used by VoiceCodeTask; subclasses that offer voice codes override it.
	 */
	protected BaseResult2<?> requestVoiceCode(String countryId, String phoneNumber) {
		return null;
	}

	/**
	 * Hook called with the countdown's enable state and whenever resend becomes available; does
	 * nothing here.
	 */
	protected void setResendEnabled(boolean enabled) {
	}

	/**
	 * Value put under type in analytics events for phone accounts.
	 */
	protected abstract String getAuthCodeType();

	/**
	 * Called on successful verification with the result and the account string.
	 */
	protected abstract void onVerifyResult(BaseResult2<?> result,
			String authCode);

	/**
	 * 获取验证码的异步请求
	 */
	private class ResendCodeTask extends BaseApiTask {

		public ResendCodeTask() {
			super(context, "", false);
		}

		@Override
		protected void onSuccess3(BaseResult2<?> result) {
			// On success the button is disabled and a countdown runs that keeps voice and the
			// resend hook disabled until it ends.
			super.onSuccess3(result);
			resendButton.setEnabled(false);
			startCountDown(false);
		}

		@Override
		protected BaseResult2<?> doInBackground(Object... params) {
			return requestResendCode(countryId, account);
		}

		@Override
		protected void onError(BaseResult2<?> result) {
			super.onError(result);
			// On failure the resend button is re-enabled with its label right away so the user can
			// retry.
			resendButton.setEnabled(true);
			resendButton.setText(getStringByName("lib_send_auth_code_resend"));
		}
	}

	/**
	 * 发送语音验证码的请求
	 */
	private class VoiceCodeTask extends BaseApiTask {

		public VoiceCodeTask() {
			super(context, "", false);
		}

		@Override
		protected void onSuccess3(BaseResult2<?> result) {
			// Same as resend success; with no onError override here, a failed voice request leaves
			// the button state as it was.
			super.onSuccess3(result);
			resendButton.setEnabled(false);
			startCountDown(false);
		}

		@Override
		protected BaseResult2<?> doInBackground(Object... params) {
			return requestVoiceCode(countryId, account);
		}
	}

	/**
	 * 验证验证码的异步请求
	 */
	private class VerifyCodeTask extends BaseApiTask {

		private final String authCode;

		public VerifyCodeTask(String authCode) {
			super(context, getStringByName("lib_send_auth_code_verifying"));
			this.authCode = authCode;
		}

		@Override
		protected BaseResult2<?> doInBackground(Object... params) {
			return requestVerifyCode(countryId, account, authCode);
		}

		@Override
		protected void showErrorMessage(BaseResult2<?> result) {
			// Skipped when the subclass handles the error itself.
			if (!isResultHandled(result)) {
				return;
			}

			// A null or empty message falls back to the generic failed text.
			if (TextUtils.isEmpty(result.getMessage())) {
				ToastUtils.showLongToast(context,
						getStringByName("lib_send_auth_code_verify_failed"));
			} else {
				ToastUtils.showLongToast(context, "" + result.getMessage());
			}
		}

		@Override
		protected void onSuccess3(BaseResult2<?> result) {
			// Reports result 1 to analytics, then hands over to onVerifyResult.
			HashMap<String, String> map = CommonUtils.buildUidParams(context);
			map.put("result", "1");
			if (StringUtils.isEmail(account)) {
				map.put("cellphone", account);
				map.put("type", emailAuthCodeType);
				DfgaManager.getInstance().sendEvent(context, 1, "emailCodeResult", map);
			} else {
				map.put("areaCode", countryId);
				map.put("type", getAuthCodeType());
				DfgaManager.getInstance().reportEvent(context, "smsCodeResult", map);
			}

			onVerifyResult(result, account);
		}

		@Override
		protected void onError(BaseResult2<?> result) {
			super.onError(result);
			// Reports result 0 after the base error handling, then calls onCodeVerified with the
			// entered code.
			HashMap<String, String> map = CommonUtils.buildUidParams(context);
			map.put("result", "0");
			if (StringUtils.isEmail(account)) {
				map.put("cellphone", account);
				map.put("type", emailAuthCodeType);
				DfgaManager.getInstance().sendEvent(context, 1, "emailCodeResult", map);
			} else {
				map.put("areaCode", countryId);
				map.put("type", getAuthCodeType());
				DfgaManager.getInstance().reportEvent(context, "smsCodeResult", map);
			}

			onCodeVerified(result, authCode);
		}
	}
}
