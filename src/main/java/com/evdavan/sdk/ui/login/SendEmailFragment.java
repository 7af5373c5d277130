/*
 * Screen with one email field and a next button, wired to EmailNextClickListener. initData reads
 * the full-screen argument and sets the fragment flag. createContentView then applies the status
 * bar, inflates and injects the layout, and adds a watcher that removes the space in ". com".
 * saveInputs and restoreInputs keep the typed email and its focus between the two calls.
 * SendEmailTask checks the address with the server, sends a verification code when the check
 * returns code 10008, and on success opens PasswordResetFragment with the email.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarUtil;
import com.evdavan.sdk.ui.BaseApiTask;

public class SendEmailFragment extends TranslucentLoginFragment {

    @ResourceId(str_ID = "lib_confirm")
    private Button nextButton;

    @ResourceId(str_ID = "lib_account")
    EditText emailField;

    private boolean fullScreen;

    private String savedEmail;
    private boolean savedFocus;

    /**
     * Empty input and malformed input each toast their own message and return false; only a
     * well-formed address returns true.
     */
    final boolean isValidEmail(String emailAddress) {
        if (TextUtils.isEmpty(emailAddress)) {
            ToastUtils.showLongToast(context, getStringByName("SendEmailOrPhoneFragment_7"));
            return false;
        }
        if (!StringUtils.isEmail(emailAddress)) {
            ToastUtils.showLongToast(context, getStringByName("lib_email_format_incorrect"));
            return false;
        }
        return true;
    }

    @Override
    protected View createContentView(View pv) {
        applyStatusBar();
        View root = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_send_email"), null);
        ViewInjector.inject(this, root);
        setupListeners();
        return root;
    }

    private void setupListeners() {
        DfgaManager.getInstance().sendEvent(context, 1, "openEvdaVanEmailFindPwdView", CommonUtils.buildEmptyUidParams());
        nextButton.setOnClickListener(new EmailNextClickListener(this));
        emailField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 去掉“. com”中多余的空格
                if (s.toString().contains(". com")) {
                    int tempFlag = s.toString().indexOf(". com");
                    s.delete(tempFlag + 1, tempFlag + 2);
                }
            }
        });
    }

    private void applyStatusBar() {
        // fullScreen is read in initData, which must run before createContentView for this to apply.
        if (fullScreen) {
            showFullScreenStatusBar();
            StatusBarUtil.setImmersive(activity);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleVisible(false);
        if (getArguments() != null) {
            Bundle args = getArguments();
            // Missing arguments leave fullScreen false, which selects flag 4.
            fullScreen = args.getBoolean("extra_is_full_screen", false);
        }
        if (fullScreen) {
            setFragmentFlag(2);
        } else {
            setFragmentFlag(4);
        }
    }

    @Override
    protected void applyTitle(boolean flag) {
        // The flag argument is ignored: the title is always shown with the
        // SendEmailOrPhoneFragment4_1 string.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("SendEmailOrPhoneFragment4_1"));
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // Empty text is saved as an empty string, so restoreInputs leaves the field untouched.
        if (!TextUtils.isEmpty(emailField.getText().toString())) {
            this.savedEmail = emailField.getText().toString();
        } else {
            this.savedEmail = "";
        }
        this.savedFocus = emailField.isFocused();
    }

    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        if (!TextUtils.isEmpty(savedEmail)) {
            this.emailField.setText(savedEmail);
        }
        if (savedFocus) {
            emailField.requestFocus();
        }
    }


    class SendEmailTask extends BaseApiTask {
        private final String email;

        public SendEmailTask(String email) {
            super(context, getStringByName("SendEmailOrPhoneFragment_10"));
            this.email = email;
        }

        @Override
        protected void onSuccess3(BaseResult2 result) {
            // Runs only on a successful result and passes the email and the findpwd type to the
            // reset page.
            Bundle args = new Bundle();
            args.putString("account", email);
            args.putString("dfgaEmailAuthCodeType", "findpwd");
            startFragment(PasswordResetFragment.class, args);
        }

        @Override
        protected BaseResult2 doInBackground(Object... objs) {
            EvdavanApiClient client = new EvdavanApiClient(context);
            BaseResult2 check = client.checkUsernameExists(email);
            // Code 10008 from the username check leads to sending the code and returning that
            // result. Code 0 is rewritten to code 1 with the SendEmailOrPhoneFragment_11 message.
            // Any other code is returned as it is.
            if (check.getCode() == 10008) {
                return client.sendEmailVerifyCode(email);
            } else if (check.getCode() == 0) {
                check.setCode(1);
                check.setMessage(getStringByName("SendEmailOrPhoneFragment_11"));
            }
            return check;
        }
    }
}
