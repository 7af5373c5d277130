/*
 * Screen for confirming the current account with a voice verification code. It shows the account's
 * phone number and, once the user has accepted the protocol, asks the server to send a code. After
 * a successful send it disables the button for a 60-second countdown. When the code field is full,
 * it verifies the code together with the QR value taken from the arguments. A successful check is
 * reported to the listener held by UserAuthManager and closes the activity, while the close icon
 * reports a cancel.
 */
package com.evdavan.sdk.ui.auth;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.manager.UserAuthManager;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.task.AccountInfoTask;
import com.evdavan.sdk.ui.view.ProtocolTextView;
import com.evdavan.sdk.ui.view.VerificationCodeView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

public class SmsVoiceAuthFragment extends BaseFragment {
    private final static String TAG = "SmsVoiceAuthFragment";
    /**
     * Argument key for the QR value passed on to verification; if the argument is absent, qrValue
     * stays null.
     */
    public static final String QR_VALUE_KEY = "qr_value";

    @ResourceId(str_ID = "ivClose")
    private ImageView closeIcon;
    @ResourceId(str_ID = "tvNumber")
    private TextView phoneText;
    @ResourceId(str_ID = "vcvAuthCode")
    private VerificationCodeView codeInput;
    @ResourceId(str_ID = "tvVoiceAuthCodeTips")
    private TextView voiceTipsText;
    @ResourceId(str_ID = "btnConfirm")
    private Button sendCodeButton;

    @ResourceId(str_ID = "llUserProtocolLayout")
    private ViewGroup protocolLayout;
    @ResourceId(str_ID = "cbUserProtocol")
    private CheckBox protocolCheckBox;
    @ResourceId(str_ID = "tvUserProtocol")
    private ProtocolTextView protocolText;

    /**
     * Read once in initData and used by loadUserInfo and both tasks.
     */
    private Account currentAccount;

    /**
     * Bound to the looper of the thread that constructs the fragment; it only ever runs
     * hideTipsTask.
     */
    private final Handler handler=new Handler();

    private CountDownTimer countDownTimer;
    private EvdavanPlatform.OnAuthListener authListener;
    private String qrValue;

    /**
     * Survives view recreation through saveInputs, so a countdown that was running restarts
     * rather than re-enabling the button.
     */
    protected boolean codeButtonEnabled = true;

    @Override
    protected void initData() {
        super.initData();
        setFragmentFlag(6);
        currentAccount = CorePlatform.getInstance().getCurrentAccount(context);
        // The listener is taken once here, so a listener set later on UserAuthManager is not seen
        // by this fragment.
        authListener = UserAuthManager.getInstance().getAuthListener();
        if (getArguments() != null) {
            qrValue = getArguments().getString(QR_VALUE_KEY);
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        loadUserInfo();
        // A saved disabled state means a countdown was running. The countdown restarts from the
        // full 60 seconds, not from the time that was left.
        if (codeButtonEnabled) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(getStringByName("lib_auth_voice_send_auth_code"));
        } else {
            sendCodeButton.setEnabled(false);
            startCountDown();
        }
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        codeButtonEnabled = sendCodeButton.isEnabled();
    }

    private void loadUserInfo(){
        // On failure only a warning is logged, and the phone text keeps whatever the layout had.
        AccountInfoTask.fetchAccountInfo(context, currentAccount.getUserId(), currentAccount.getToken(), new ResponseListener<Account>() {
            @Override
            public void onSuccess(Account account) {
                phoneText.setText(account.getShowCellphone());
            }

            @Override
            public void onFail(int i, String s) {
                LogUtil.warn(TAG, "getUserInfo onFail: " + i + s);

            }
        });
    }

    @Override
    protected View createContentView(View contentView){
        contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_auth_voice_layout"), null);
        ViewInjector.inject(this, contentView);
        bindListeners();
        return contentView;
    }

    private void bindListeners(){
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturnClicked();
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The protocol box must be checked first; otherwise only a toast is shown and
                // nothing else changes.
                if(!isProtocolChecked()){
                    ToastUtils.showLongToast(activity, getStringByName("lib_please_check_terms"));
                    return;
                }
                // Clears the old code and locks input while the voice tip is visible. hideTipsTask
                // undoes both 2000 ms later, whether or not a request is sent.
                codeInput.clearContent();
                voiceTipsText.setVisibility(View.VISIBLE);
                codeInput.setEnabled(false);
                handler.postDelayed(hideTipsTask, 2000);
                // With no network nothing is sent, so the button stays enabled and no countdown
                // starts.
                if( NetworkUtil2.getInstance(context).isNetworkAvailable() ) {
                    new RequestVoiceCodeTask().executeTask();
                }
            }
        });

        codeInput.setInputCompleteListener(new VerificationCodeView.OnInputCompleteListener() {
            @Override
            public void onInputIncomplete() {
            }

            @Override
            public void onInputComplete() {
                // Text that is only whitespace counts as empty and triggers the toast. Otherwise
                // the trimmed text is verified, but only when the network is available.
                String content = codeInput.getEditContent().trim();
                if(!StringUtils.isEmptyOrNull(content)) {
                    if( NetworkUtil2.getInstance(context).isNetworkAvailable() ) {
                        new VerifyAuthCodeTask(codeInput.getEditContent().trim()).executeTask();
                    }
                } else {
                    ToastUtils.showLongToast(context, getStringByName("lib_auth_code_null"));
                }
            }
        });

        // Posted so it runs after layout. It widens the checkbox's tap area to a 45 by 40 dp
        // rectangle at the top-left corner of the protocol row.
        protocolCheckBox.post(new Runnable() {
            @Override
            public void run() {
                Rect checkHitRect = new Rect(0, 0, DisplayUtil.dpToPx(context, 45), DisplayUtil.dpToPx(context, 40));
                protocolLayout.setTouchDelegate(new TouchDelegate(checkHitRect, protocolCheckBox));
            }
        });

        protocolText.setProtocolClickListener(new ProtocolTextView.ProtocolClickListener() {
            @Override
            public void onProtocolClick(String type) {
                ActivityLogin.startWebPage(context, type);
            }
        });

    }

    private boolean isProtocolChecked(){
        return protocolCheckBox.isChecked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startCountDown() {
        // Any running timer is cancelled first, so two timers never update the button at once.
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60*1000, 1000){

            @Override
            public void onTick(long l) {
                // Integer division drops the fraction, so 42,700 ms left shows "42s".
                sendCodeButton.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Re-enabling here means saveInputs will record the button as enabled from now on.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText(getStringByName("lib_auth_voice_send_auth_code"));
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onReturnClicked() {
        // Base handling runs first, then the cancel is reported with AuthType.MOBILE.
        super.onReturnClicked();
        if(authListener != null){
            authListener.onAuthCancel(AuthType.MOBILE);
        }
    }

    /**
     * 隐藏语音提示并恢复验证码输入
     */
    private final Runnable hideTipsTask = new Runnable() {
        @Override
        public void run() {
            voiceTipsText.setVisibility(View.GONE);
            codeInput.setEnabled(true);
        }
    };

    /**
     * Asks the server to send a code to the account's phone. The button is disabled and the
     * countdown started only after a successful reply, so a failed request leaves the button
     * usable.
     */
    private class RequestVoiceCodeTask extends BaseApiTask{

        public RequestVoiceCodeTask() {
            super(context, "", false);
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... params) {
            EvdavanApiClient apiClient = new EvdavanApiClient(contextRef.get());
            return apiClient.sendCellphoneCodeForAccount(currentAccount, currentAccount.getPhone(), 17);
        }

        @Override
        protected void onSuccess3(BaseResult2<?> baseResult2) {
            super.onSuccess3(baseResult2);
            sendCodeButton.setEnabled(false);
            startCountDown();
        }
    }

    private class VerifyAuthCodeTask extends BaseApiTask {

        private final String authCode;

        public VerifyAuthCodeTask(String authCode) {
            super(context, getStringByName("lib_send_auth_code_verifying"));
            this.authCode = authCode;
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... params) {
            EvdavanApiClient apiClient = new EvdavanApiClient(contextRef.get());
            return apiClient.verifyCellphoneWithAuthFlag(currentAccount, currentAccount.getPhone(), authCode, 17, "1", qrValue);
        }

        /**
         * Falls back to the localized verify-failed text when the server message is null or empty.
         * Nothing is shown if the context has been collected.
         */
        @Override
        protected void showErrorMessage(BaseResult2<?> result) {
            Context context = contextRef.get();
            if(context != null) {
                if (TextUtils.isEmpty(result.getMessage())) {
                    ToastUtils.showLongToast(context, getStringByName("lib_send_auth_code_verify_failed"));
                } else {
                    ToastUtils.showLongToast(context, result.getMessage() + "");
                }
            }
        }

        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            // Unlike RequestVoiceCodeTask, this does not call the base onSuccess3. Success is
            // reported as AuthType.MOBILE and then the activity is finished.
            if(authListener != null){
                authListener.onAuthSuccess(AuthType.MOBILE);
            }
            finishActivity2();
        }

    }
}
