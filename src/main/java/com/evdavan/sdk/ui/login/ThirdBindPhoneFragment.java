/*
 * Binds a third-party account to a phone number by collecting an SMS code, a real name and an ID
 * number, then submitting them. initData reads the country id, phone number and temporary account
 * from the arguments. createContentView inflates and injects the views, then setupViews wires both
 * buttons and may start a 60-second resend countdown. Confirming validates the fields and sends a
 * bind request. Its callback reports the outcome and hands the account to
 * BeforeLoginCheckManager's listener. saveInputs fills the saved* and flag fields that
 * restoreInputs and setupViews later read back.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.UserIdentification;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.BaseRequest;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class ThirdBindPhoneFragment extends BaseFragment {

    private static final String TAG = "LoginBindAuthFragment";

    @ResourceId(str_ID = "etAuthCode")
    EditTextWithClearButton authCodeInput;
    @ResourceId(str_ID = "etRealNameInput")
    EditText realNameInput;
    @ResourceId(str_ID = "etIDNumberInput")
    EditText idNumberInput;
    @ResourceId(str_ID = "tvSendPhoneTips")
    private TextView sendPhoneTipsView;
    @ResourceId(str_ID = "tvRealNameTips")
    private TextView realNameTipsView;
    @ResourceId(str_ID = "btnAgainSend")
    private Button resendButton;
    @ResourceId(str_ID = "btnConfirm")
    private Button confirmButton;

    /**
     * Number the codes are sent to and the account is bound to. If it is empty, SendCodeTask
     * returns a null result without contacting the server.
     */
    private String cellphone;
    private CountDownTimer countDownTimer;
    /**
     * Copy of the resend button's enabled state, taken by saveInputs. It starts false, so the
     * first setupViews call starts the countdown.
     */
    protected boolean resendEnabled = false;
    /**
     * Set true by the first tick and false by onFinish. While it is true, setupViews leaves the
     * resend button alone, so a running timer is not restarted.
     */
    boolean isCounting = false;
    protected String countryId = "1";

    /**
     * Focus flags and saved texts written by saveInputs and read by restoreInputs. savedRealName
     * and savedIdNumber also hold the trimmed values that the bind request sends.
     */
    private boolean nameFocused;
    private boolean idNumberFocused;
    private String savedAuthCode;
    String savedRealName;
    String savedIdNumber;
    /**
     * Temporary account from the arguments. Its getEmail value is reported as "thirdType" in every
     * event here, and getTicket supplies the bind ticket.
     */
    AccountTemp accountTemp;

    /**
     * Runs from createContentView after injection, so the annotated views are set. Reports the
     * view-open event and formats cellphone into the tips string.
     */
    private void setupViews() {
        HashMap<String, String> extra = ReportParams.newEmptyParams();
        extra.put("thirdType", accountTemp.getEmail());
        DfgaManager.getInstance().reportEvent2(context, "openThirdAccountBindPhoneView", extra);
        String tips = getStringByName("lib_password_set_send_auth_code_tips");
        sendPhoneTipsView.setText(String.format(tips, cellphone));

        resendButton.setOnClickListener(new ResendCodeListener(this));
        confirmButton.setOnClickListener(new ConfirmBindListener(this));

        // With no timer ticking, a previously enabled button just shows the resend label.
        // Otherwise the button is disabled and a fresh countdown starts.
        if (!isCounting) {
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
     * Checks the code, then the name, then the ID, all trimmed, and toasts only the first failure.
     * The name must be 2 to 15 characters, so "Al" passes and "A" fails. The ID must be non-empty
     * and at most 20 characters; its format is not checked.
     */
    final boolean validateInput() {
        String authCode = authCodeInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(authCode)) {
            ToastUtils.showLongToast(context, getStringByName("lib_secure_input_auth_code"));
            return false;
        }
        String name = realNameInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(name)) {
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_name_not_null"));
            return false;
        }
        if (name.length() < 2 || name.length() > 15) {
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_name_error"));
            return false;
        }
        String idNumber = idNumberInput.getText().toString().trim();
        if (StringUtils.isEmptyOrNull(idNumber)) {
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_id_not_null"));
            return false;
        }
        if (idNumber.length() > 20) {
            ToastUtils.showLongToast(context, getStringByName("lib_real_name_input_id_error"));
            return false;
        }
        return true;
    }

    /**
     * Cancelling the timer keeps onTick and onFinish from touching the button after the fragment
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Any existing timer is cancelled first, so two timers never write the button label at once.
     * The timer runs 60 s with 1 s ticks.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isCounting = true;
                // Integer division truncates, so 59500 ms remaining shows "59s".
                String seconds = millisUntilFinished / 1000 + "s";
                resendButton.setText(seconds);
            }

            @Override
            public void onFinish() {
                // The button becomes usable again only when the full minute has elapsed.
                isCounting = false;
                resendButton.setEnabled(true);
                resendButton.setText(getStringByName("lib_send_auth_code_resend"));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, countryId keeps its default "1" and the other fields stay null. With
        // arguments but no "countryId" key, it also falls back to "1".
        if (getArguments() != null) {
            this.countryId = getArguments().getString("countryId", "1");
            this.cellphone = getArguments().getString("cellphone");
            this.accountTemp = (AccountTemp) getArguments().getParcelable("account");
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        // Makes the keyboard action on the name field move on to the next input.
        realNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * Empty saved strings are skipped, so cleared fields are not overwritten. Focus is requested
     * after the text is set. If both focus flags are true, the ID field wins because it is
     * requested last.
     */
    @Override
    protected void restoreInputs() {
        if (!TextUtils.isEmpty(savedAuthCode)) {
            authCodeInput.setText(savedAuthCode);
        }
        if (!TextUtils.isEmpty(savedRealName)) {
            realNameInput.setText(savedRealName);
        }
        if (nameFocused) {
            realNameInput.requestFocus();
        }
        if (!TextUtils.isEmpty(savedIdNumber)) {
            idNumberInput.setText(savedIdNumber);
        }
        if (idNumberFocused) {
            idNumberInput.requestFocus();
        }
    }

    @Override
    protected void saveInputs() {
        // The button state is captured here so setupViews can decide between the resend label and
        // a new countdown.
        resendEnabled = resendButton.isEnabled();

        if (!TextUtils.isEmpty(authCodeInput.getText())) {
            savedAuthCode = authCodeInput.getText().toString();
        } else {
            savedAuthCode = "";
        }
        if (!TextUtils.isEmpty(realNameInput.getText())) {
            savedRealName = realNameInput.getText().toString();
        } else {
            savedRealName = "";
        }
        nameFocused = realNameInput.isFocused();
        if (!TextUtils.isEmpty(idNumberInput.getText())) {
            savedIdNumber = idNumberInput.getText().toString();
        } else {
            savedIdNumber = "";
        }
        idNumberFocused = idNumberInput.isFocused();
    }

    /**
     * The loadDefault argument is ignored; the parent always receives true before the title is
     * replaced.
     */
    @Override
    protected void applyTitle(boolean loadDefault) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_third_bind_tortatix_account"));
    }

    @Override
    protected View createContentView(View savedInstanceState) {
        // The layout is looked up by name at runtime. Injection must run before setupViews, which
        // dereferences the injected fields.
        int fragmentLayoutIdentifier = getLayoutResId("lib_fragment_login_bind_auth");
        View view = activity.getLayoutInflater().inflate(
                fragmentLayoutIdentifier, null
        );
        ViewInjector.inject(this, view);
        setupViews();
        return view;
    }

    /**
     * Inner class, so it reads cellphone and countryId from the enclosing fragment. Success
     * disables the button and restarts the countdown; an error re-enables it with the resend
     * label.
     */
    class SendCodeTask extends BaseApiTask {

        public SendCodeTask() {
            super(context, "", false);
        }

        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            super.onSuccess3(result);
            resendButton.setEnabled(false);
            startCountDown();
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... params) {
            OpenApiDownloader downloader = new OpenApiDownloader(context);
            if (TextUtils.isEmpty(cellphone))
                return null;

            return downloader.sendCaptcha(countryId, cellphone, 28);
        }

        @Override
        protected void onError(BaseResult2<?> result) {
            super.onError(result);
            resendButton.setEnabled(true);
            resendButton.setText(getStringByName("lib_send_auth_code_resend"));
        }
    }

    /**
     * Clears any typed code and reports the click. It runs SendCodeTask only when the network is
     * available; otherwise the click does nothing further.
     */
    class ResendCodeListener implements View.OnClickListener {

        final ThirdBindPhoneFragment fragment;

        ResendCodeListener(ThirdBindPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.authCodeInput.setText("");
            HashMap<String, String> extra = ReportParams.newEmptyParams();
            extra.put("thirdType", fragment.accountTemp.getEmail());
            DfgaManager.getInstance().reportEvent2(context, "thirdAccountBindPhoneSendCode", extra);
            NetworkUtil2 check = NetworkUtil2.getInstance(context);
            if (check.isNetworkAvailable()) {
                fragment.new SendCodeTask().executeTask();
            }
        }
    }

    /**
     * The click event is reported before validation, so it is logged even for invalid input. After
     * validation passes, the trimmed name and ID are stored for the request worker to read.
     */
    class ConfirmBindListener implements View.OnClickListener {

        final ThirdBindPhoneFragment fragment;

        ConfirmBindListener(ThirdBindPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> extra = ReportParams.newEmptyParams();
            extra.put("thirdType", fragment.accountTemp.getEmail());
            DfgaManager.getInstance().reportEvent2(context, "clickThirdAccountBindPhoneConfirm", extra);
            if (validateInput()) {
                savedRealName = realNameInput.getText().toString().trim();
                savedIdNumber = idNumberInput.getText().toString().trim();

                // Without a temporary account there is no ticket, so nothing is submitted.
                if (accountTemp != null) {
                    String authCode = authCodeInput.getText().toString();
                    String tempToken = accountTemp.getTicket();
                    submitRealNameInfo(context, tempToken, authCode);
                }
            }
        }
    }

    /**
     * Builds a request whose path comes from a string resource and whose worker calls
     * bindThirdAccount. The worker reads savedRealName and savedIdNumber when it runs, not when
     * the request is built. RequestDispatcher routes the result to MergeAccountCallback.
     */
    private void submitRealNameInfo(final Context context, final String ticket, final String authCode) {
        ApiRequest request = new ApiRequest.Builder().
                withPath(getStringByName("lib_real_name_committing_card_info")).
                withCallback(new MergeAccountCallback(context)).
                withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2<Account> getResult() {
                        OpenApiDownloader downloader = new OpenApiDownloader(context);
                        return downloader.bindThirdAccount(ticket, savedRealName, savedIdNumber, countryId, cellphone, authCode);
                    }
                }).build();

        RequestDispatcher.getInstance().sendApiRequest(context, (BaseRequest) request);
    }

    /**
     * Receives the outcome of the bind request. It reports analytics for success, failure and
     * network errors, and decides whether login proceeds.
     */
    private class MergeAccountCallback extends RequestDispatcher.EmptyResponseCallback<Account> {

        private final Context context;

        public MergeAccountCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(BaseResult2<Account> accountBaseResult2) {
            super.onSuccess(accountBaseResult2);
            // The result may be null: the uid is added only when an account exists, and
            // handleIdentification treats a missing account as having no identification, and no
            // login is reported without an account.
            Account account = accountBaseResult2.getResult();
            HashMap<String, String> params = ReportParams.buildAccountUidParams(account);
            if (account != null) {
                params.put("uid", String.valueOf(account.getUserId()));
            }
            params.put("thirdType", accountTemp.getEmail());
            DfgaManager.getInstance().reportEvent2(context, "thirdAccountMergeSuccess", params);
            handleIdentification(account);
        }

        /**
         * Button value 1 shows a review-failed dialog with no click action, so login is not
         * reported. Value 2 shows an under-review dialog and reports login when it is confirmed.
         * Any other value, or no identification, reports login at once.
         */
        public void handleIdentification(final Account account) {
            UserIdentification identification = account != null ? account.getIdentification() : null;
            if (identification != null) {
                short button = identification.getButton();
                switch (button) {
                    case 1:
                        showDialogWithButton(Html.fromHtml(getStringByName("lib_real_name_review_failed")), getStringByName("lib_real_name_modify"), null);
                        break;
                    case 2:
                        showDialogWithButton(Html.fromHtml(getStringByName("lib_real_name_under_review")), getStringByName("lib_real_name_confirm"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                notifyAccountLogin(account);
                            }
                        });
                        break;
                    default:
                        notifyAccountLogin(account);
                }
            } else {
                notifyAccountLogin(account);
            }
        }

        /**
         * The full result JSON is reported. Codes 12104, 12103 and 10093 also finish the activity.
         * Every failure is then forwarded to the listener if one is registered.
         */
        @Override
        public void onFailure(BaseResult2<Account> accountBaseResult2) {
            super.onFailure(accountBaseResult2);
            HashMap<String, String> params = ReportParams.newEmptyParams();
            params.put("thirdType", accountTemp.getEmail());
            params.put("result", accountBaseResult2.toJson());
            DfgaManager.getInstance().reportEvent2(context, "thirdAccountMergeFail", params);
            if (accountBaseResult2.getCode() == 12104 || accountBaseResult2.getCode() == 12103 ||
                    accountBaseResult2.getCode() == 10093) {
                finishActivity2();
            }
            if (BeforeLoginCheckManager.getInstance().getListener() != null) {
                BeforeLoginCheckManager.getInstance().getListener().onAccountResultLoaded(accountBaseResult2);
            }
        }

        /**
         * Only reports a failure event with empty uid params; the listener is not notified.
         */
        @Override
        public void onNetworkError() {
            super.onNetworkError();
            DfgaManager.getInstance().reportEvent2(context,
                    "thirdAccountMergeFail", ReportParams.buildEmptyUidParams());
        }

        /**
         * Does nothing when there is no account or no listener is registered.
         */
        private void notifyAccountLogin(Account account) {
            if (account != null && BeforeLoginCheckManager.getInstance().getListener() != null) {
                BeforeLoginCheckManager.getInstance().getListener().onAccountLoaded(account);
            }
        }

    }
}
