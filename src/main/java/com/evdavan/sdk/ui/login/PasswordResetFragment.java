/*
 * Shows the password reset screen: the user enters a verification code sent to the masked account,
 * a new password and its confirmation, and ResetPasswordTask submits them. A 60-second countdown
 * on the resend button spaces out resend requests. resendEnabled and countingDown hold that state,
 * so a rebuilt view either shows the button ready or starts the countdown again.
 * ResendAuthCodeTask asks for a new code; on success it restarts the countdown, and on error it
 * re-enables the button. onDestroy cancels the timer.
 */
package com.evdavan.sdk.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.ResetPasswordTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ConnectivityHelper;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class PasswordResetFragment extends BaseFragment {

    @ResourceId(str_ID = "tvSendPhoneTips")
    private TextView sendPhoneTips;

    @ResourceId(str_ID = "etAuthCode")
    private EditTextWithClearButton authCodeEdit;
    @ResourceId(str_ID = "btnAgainSend")
    private Button resendButton;
    @ResourceId(str_ID = "tvSetPasswordTips")
    private TextView setPasswordTips;
    @ResourceId(str_ID = "etInputPwd")
    private PasswordEditText passwordEdit;
    @ResourceId(str_ID = "etConfirmPwd")
    private PasswordEditText confirmPasswordEdit;
    @ResourceId(str_ID = "btnConfirm")
    private Button confirmButton;

    /**
     * Either a phone number or an email, taken from the "account" argument; it is masked for
     * display and used for reporting, resending and the reset.
     */
    private String account;
    /**
     * Read from the "dfgaEmailAuthCodeType" argument and used only in reported event parameters.
     */
    private String authCodeType;
    /**
     * At most one timer at a time, because startResendCountdown cancels the previous one first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Snapshot of the resend button's enabled state taken by saveInputs; it starts false, so the
     * first build starts a countdown.
     */
    protected boolean resendEnabled = false;
    /**
     * True from the first tick until onFinish; while it is true, setupClickListeners leaves the
     * button untouched.
     */
    boolean countingDown = false;

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            account = getArguments().getString("account");
            authCodeType = getArguments().getString("dfgaEmailAuthCodeType");
        }
        setFragmentFlag(4);
    }

    @Override
    protected View createContentView(View empty) {
        View contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_password_forget"), null);
        ViewInjector.inject(this, contentView);
        setupClickListeners();
        return contentView;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // Phone accounts get the phone mask and anything else gets the email mask; both tip
        // strings receive the masked value as their format argument.
        String value = StringUtils.isPhone(account) ? StringUtils.maskPhone(account) : StringUtils.maskEmail(account);
        // Next action, so the keyboard moves on from the password field instead of finishing
        // input.
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        confirmPasswordEdit.setHintText(getStringByName("lib_password_set_hint_confirm"));
        sendPhoneTips.setText(String.format(getStringByName("lib_password_set_send_auth_code_tips"), value));
        setPasswordTips.setText(String.format(getStringByName("lib_password_set_tips"), value));
    }


    private void setupClickListeners() {
        // Reports the open event with the account and type each time the content view is built.
        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
        params.put("email", account);
        params.put("type", authCodeType);
        DfgaManager.getInstance().reportEvent(context, "openEvdaVanEmailCodeView", params);
        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears the old code before a new one is requested.
                authCodeEdit.setText("");
                HashMap<String, String> paramsMap = CommonUtils.buildUidParams(context);
                paramsMap.put("email", account);
                paramsMap.put("type", authCodeType);
                DfgaManager.getInstance().reportEvent(context, "clickResendEmailButton", paramsMap);
                // When offline, nothing is sent.
                if (ConnectivityHelper.getInstance(context).isConnected()) {
                    new ResendAuthCodeTask().executeTask();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks run in order: code present, password passes checkPassword, confirmation
                // present, both passwords equal. The first failure shows its toast and stops; an
                // empty confirmation reuses the empty-password toast.
                String authCode = authCodeEdit.getText().toString();
                if(StringUtils.isNullOrEmpty(authCode)){
                    ToastUtils.showToast(context, getStringByName("lib_auth_code_null"));
                    return;
                }
                boolean isPwdPass = checkPassword(passwordEdit.getPassword());
                if(!isPwdPass) return;
                String password = passwordEdit.getPassword();
                String confirmPassword = confirmPasswordEdit.getPassword();
                if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showToast(context, getStringByName("PasswordForgotResetPasswordFragment_2"));
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    ToastUtils.showToast(context, getStringByName("lib_password_not_same"));
                    return;
                }
                if (ConnectivityHelper.getInstance(context).isConnected()) {
                    // The reset task receives the activity rather than the context.
                    ResetPasswordTask passwordTask = new ResetPasswordTask(activity, account, authCode, password);
                    passwordTask.executeTask();
                }
            }
        });

        // Three cases: a running countdown is left alone, a saved enabled state restores the ready
        // button, and otherwise the button is disabled and a new countdown starts.
        if (!countingDown) {
            if (resendEnabled) {
                resendButton.setEnabled(true);
                resendButton.setText(getStringByName("lib_send_auth_code_resend"));
            } else {
                resendButton.setEnabled(false);
                startResendCountdown();
            }
        }
    }

    @Override
    protected void applyTitle(boolean actionBarEnabled) {
        // Always passes true, whatever actionBarEnabled is.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("PasswordForgotVerificationFragment_1"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further tick and finish callbacks from touching the button after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startResendCountdown() {
        // Prevents two timers from writing to the same button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs 60000 ms with a tick every 1000 ms; a tick at 59999 ms shows "59s" because of
        // integer division by 1000.
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onFinish() {
                // When the countdown ends, the button becomes usable again and shows the resend
                // text.
                countingDown = false;
                resendButton.setEnabled(true);
                resendButton.setText(getStringByName("lib_send_auth_code_resend"));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countingDown = true;
                resendButton.setText(millisUntilFinished / 1000 + "s");
            }
        };
        countDownTimer.start();
    }

    /**
     * 校验密码是否合法
     */
    private boolean checkPassword(String password) {
        // Empty gives toast _2. Lengths outside 6..16 inclusive give toast _3; for example,
        // "abc12" (5) fails, while 16 characters pass and 17 fail.
        if (TextUtils.isEmpty(password) == true) {
            ToastUtils.showToast(context, getStringByName("PasswordForgotResetPasswordFragment_2"));
            return false;
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showToast(context, getStringByName("PasswordForgotResetPasswordFragment_3"));
            return false;
        }
        return true;
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // Stores whether resend was usable, so the next setupClickListeners can choose between the
        // ready state and a fresh countdown.
        resendEnabled = resendButton.isEnabled();
    }

    private class ResendAuthCodeTask extends BaseApiTask {

        public ResendAuthCodeTask() {
            // No progress message text is given.
            super(PasswordResetFragment.this.context, "", false);
        }

        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            super.onSuccess3(result);
            // After a successful resend, the button is locked again for a new 60-second countdown.
            resendButton.setEnabled(false);
            startResendCountdown();
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... args) {
            EvdavanApiClient accountApi = new EvdavanApiClient(PasswordResetFragment.this.context);
            BaseResult2<?> result = null;
            // With no account, no request is made and null is returned.
            if (TextUtils.isEmpty(account)) {
                return result;
            }
            result = accountApi.sendEmailVerifyCode(account);
            return result;
        }

        @Override
        protected void onError(BaseResult2<?> result) {
            super.onError(result);
            // On error the button is re-enabled right away, so the user can retry.
            resendButton.setEnabled(true);
            resendButton.setText(getStringByName("lib_send_auth_code_resend"));
        }
    }

}
