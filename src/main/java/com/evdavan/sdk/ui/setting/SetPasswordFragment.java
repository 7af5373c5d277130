/*
 * Sets a new password for an email address or phone number after checking a code sent to it.
 * initData reads the account and the code types from the arguments, and createContentView calls
 * bindViews. bindViews reports the view-open event, fills the tips, wires the resend and confirm
 * buttons, and starts a 60-second countdown that keeps resend disabled. The counting and
 * resendEnabled fields carry the countdown state across view rebuilds, so a rebuilt view neither
 * restarts a running timer nor disables a resend that was already allowed.
 */
package com.evdavan.sdk.ui.setting;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.setting.task.ResetPasswordTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class SetPasswordFragment extends BaseFragment {
    @ResourceId(str_ID = "tvSendPhoneTips")
    private TextView sendTipsText;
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
    private int authCodeType;

    /**
     * Used only as the event type reported when account is an email address.
     */
    private String emailAuthCodeType;
    //邮箱或手机号
    private String account;
    /**
     * Saved in saveInputs; it stays false on first creation, so bindViews starts the countdown.
     */
    protected boolean resendEnabled = false;
    //倒计时
    private CountDownTimer countDownTimer;
    /**
     * Set on the first tick and cleared in onFinish. While it is true, bindViews leaves the button
     * for the running timer to update.
     */
    private boolean counting = false;

    @Override
    protected void initData() {
        super.initData();

        if (getArguments() != null) {
            account = getArguments().getString("account");
            emailAuthCodeType = getArguments().getString("dfgaEmailAuthCodeType");
            // Defaults to 2 when the argument is missing; applyTitle only has titles for 2 and 3.
            authCodeType = getArguments().getInt("auth_code_type", 2);
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The IME action moves focus on to the confirm field instead of closing the keyboard.
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        confirmPasswordEdit.setHintText(getStringByName("lib_password_set_hint_confirm"));
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // Read from the current button before the view is rebuilt, so the rebuilt view can restore
        // this state.
        resendEnabled = resendButton.isEnabled();
    }

    @Override
    protected void applyTitle(boolean isShowHideBackground) {
        super.applyTitle(true);
        switch (authCodeType) {
            case 2:
                titleLayout.setTitle(getStringByName("PasswordForgotVerificationFragment_2"));
                break;
            case 3:
                titleLayout.setTitle(getStringByName("PasswordForgotVerificationFragment_3"));
                break;
            default:
                // For any other type the title is left unset and the value is only logged.
                Log.e("ForgotVerification", "onInitTitle: mAuthCodeType not right is " + authCodeType);
                break;
        }
    }

    @Override
    protected View createContentView(View contentView) {
        View content = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_password_set"), null);
        ViewInjector.inject(this, content);
        bindViews();
        return content;
    }

    /**
     * 绑定界面元素
     */
    private void bindViews() {
        HashMap<String, String> params = ReportParams.buildContextUidParams(context);
        // Email accounts report the email and the email code type; any other account reports the
        // fixed type from getAuthCodeType.
        if (StringUtils.isEmail(account)) {
            params.put("email", account);
            params.put("type", emailAuthCodeType);
            DfgaManager.getInstance().reportEvent2(context, "openEvdaVanEmailCodeView", params);
        } else {
            params.put("type", getAuthCodeType());
            DfgaManager.getInstance().reportEvent2(context, "openSmsAuthenticateView", params);
        }
        Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
        String show = "";
        if (StringUtils.isEmail(account)) {
            // Chooses the email or the phone form of the current account for both tips, matching
            // the kind of the target account.
            show = currentAccount.getShowEmail();
        } else {
            show = currentAccount.getShowCellphone();
        }
        sendTipsText.setText(String.format(getStringByName("lib_password_set_send_auth_code_tips"), show));
        setPasswordTips.setText(String.format(getStringByName("lib_password_set_tips"), show));
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old code is cleared before a new one is requested.
                authCodeEdit.setText("");
                HashMap<String, String> params = CommonUtils.buildUidParams(context);
                if (StringUtils.isEmail(account)) {
                    params.put("email", account);
                    params.put("type", emailAuthCodeType);
                    DfgaManager.getInstance().reportEvent2(context, "clickResendEmailButton", params);
                } else {
                    params.put("type", getAuthCodeType());
                    DfgaManager.getInstance().reportEvent2(context, "clickResendSMSButton", params);
                }
                // The event is reported even when there is no network, but no request is sent.
                if (!NetworkUtil2.getInstance(context).isConnected()) {
                    return;
                }
                new ResendAuthCodeTask().executeTask();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: code present, password rules, confirmation present,
                // passwords equal. Each failure shows a toast and stops there.
                if (StringUtils.isEmptyOrNull(authCodeEdit.getText().toString())) {
                    ToastUtils.showLongToast(context, getStringByName("lib_auth_code_null"));
                    return;
                } else {
                    if (checkPassword(passwordEdit.getPassword())) {
                        if (TextUtils.isEmpty(confirmPasswordEdit.getPassword())) {
                            ToastUtils.showLongToast(context, getStringByName("PasswordForgotResetPasswordFragment_2"));
                            return;
                        } else {
                            if (!passwordEdit.getPassword().equals(confirmPasswordEdit.getPassword())) {
                                ToastUtils.showLongToast(context, getStringByName("lib_password_not_same"));
                            } else {
                                String authCode = authCodeEdit.getText().toString();
                                String password = passwordEdit.getPassword();
                                //密码重置请求
                                if (NetworkUtil2.getInstance(context).isConnected()) {
                                    new ResetPasswordTask(activity, account, authCode, password, 10).executeTask();
                                }
                            }
                        }
                    }
                }
            }
        });
        // On first creation counting and resendEnabled are both false, so the button is disabled
        // and the countdown starts.
        if (!counting) {
            if (resendEnabled) {
                resendButton.setEnabled(true);
                resendButton.setText(getStringByName("lib_send_auth_code_resend"));
            } else {
                resendButton.setEnabled(false);
                startCountDown();
            }
        }
    }

    /**
     * 获取验证码的类型
     */
    private String getAuthCodeType() {
        // Always the string "10". The same literal is passed to ResetPasswordTask and
        // sendCellphoneCodeForAccount.
        return String.valueOf(10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the buttons of a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountDown() {
        // Any running timer is cancelled first, so only one timer updates the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs 60 seconds with one tick per second. The label shows whole seconds left, so 59999
        // ms reads "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                counting = true;
                resendButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                counting = false;
                resendButton.setEnabled(true);
                resendButton.setText(getStringByName("lib_send_auth_code_resend"));
            }
        };
        countDownTimer.start();
    }

    /**
     * 重发验证码
     */
    private class ResendAuthCodeTask extends BaseApiTask {

        public ResendAuthCodeTask() {
            super(context, "", false);
        }

        /**
         * A successful send disables resend again and restarts the full 60 seconds.
         */
        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            super.onSuccess3(result);
            resendButton.setEnabled(false);
            startCountDown();
        }

        @Override
        protected BaseResult2<?> doInBackground(Object[] objects) {
            EvdavanApiClient evdavanApiClient = new EvdavanApiClient(context);
            // An empty account skips the request and returns null.
            if (TextUtils.isEmpty(account)) {
                return null;
            }
            Account currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
            //发送验证码
            if (StringUtils.isEmail(account)) {
                // Email accounts get an email code; anything else is treated as a phone number and
                // sent type 10.
                return evdavanApiClient.sendEmailCodeForAccount(currentAccount, account);
            } else {
                return evdavanApiClient.sendCellphoneCodeForAccount(currentAccount, account, 10);
            }
        }

        @Override
        protected void onError(BaseResult2<?> data) {
            super.onError(data);
            // After a failed send the button is re-enabled at once, with no countdown.
            resendButton.setEnabled(true);
            resendButton.setText(getStringByName("lib_send_auth_code_resend"));
        }
    }

    /**
     * 检查密码输入
     * 规则：长度在6-16位之间
     */
    private boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongToast(context, getStringByName("PasswordForgotResetPasswordFragment_2"));
            return false;
        }
        // The length counts chars. For example, "abc12" (5) fails, and any 6 to 16 chars pass.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showLongToast(context, getStringByName("PasswordForgotResetPasswordFragment_3"));
            return false;
        }
        return true;
    }

}
