/*
 * Collects an email address for binding. The input is checked locally, the server is asked whether
 * the name already exists, and only on code 0 is a code sent and BindAuthFragment opened to verify
 * it. The shared bind layout is reused with the country picker hidden, and view-open and
 * button-click events are reported. saveInputs and restoreInputs keep the typed text and focus
 * state between the base class's save and restore calls.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;

public class BindEmailFragment extends BaseFragment {

    /**
     * ViewInjector.inject fills these fields from their resource ids, so they stay null until
     * createContentView has run.
     */
    @ResourceId(str_ID = "lib_select_country_layout")
    private LinearLayout countryLayout;
    
    @ResourceId(str_ID = "lib_bind_account")
    private EditText emailInput;
    
    @ResourceId(str_ID = "lib_confirm")
    private Button confirmButton;
    
    /**
     * Last entered email: trimmed when set on click, untrimmed when set by saveInputs, and read
     * back by restoreInputs.
     */
    private String email;
    private boolean emailFocused;

    @Override
    protected View createContentView(View contentView) {
        View bindView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_bind"), null);
        // Injection must happen before any of the fields below is touched.
        ViewInjector.inject(this, bindView);

        // The country picker is hidden because only an email is entered here.
        countryLayout.setVisibility(View.GONE);

        emailInput.setHint(getStringByName("lib_input_email"));
        confirmButton.setText(getStringByName("lib_next"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailInput.getText().toString().trim();
                // Invalid input shows a toast and stops. With no network, the task is simply not
                // started and no message is shown here.
                if (isValidEmail(email)) {
                    if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
                        new SendEmailCodeTask(context, email).executeTask();
                    }
                }

                // The click event is sent on every press, whether or not a request was started.
                DfgaManager.getInstance()
                        .sendEvent(context, 1, "clickSetEmailNextButton",
                                CommonUtils.buildUidParams(context));
            }
        });
        
        DfgaManager.getInstance()
        .sendEvent(context, 1, "openSetEmailView",
                CommonUtils.buildUidParams(context));
        
        // Adds one watcher each time the content view is created.
        fixDotComInput();

        return bindView;
    }

    @Override
    protected void applyTitle(boolean isCloseVisible) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("BindAuthFragment_1"));
    }
    
    class SendEmailCodeTask extends BaseApiTask {

        private String email;
        
        public SendEmailCodeTask(Context context, String email) {
            super(context, BindEmailFragment.this.getStringByName("BindEmailFragment_3"));
            this.email = email;
        }

        @Override
        protected BaseResult2<?> doInBackground(Object... params) {
            EvdavanApiClient apiClient = new EvdavanApiClient(BindEmailFragment.this.context);
            // The code is sent only when checkUsernameExists returns code 0. Any other result is
            // returned unchanged for the base task to handle.
            BaseResult2<?> result = apiClient.checkUsernameExists(email);
            if (result.getCode() == 0) {
                return apiClient.sendEmailCodeForAccount(
                        BindEmailFragment.this.appManager.getCurrentAccount(BindEmailFragment.this.context),
                        email);
            } else {
                return result;
            }
        }

        @Override
        protected void onSuccess3(BaseResult2<?> result) {
            // BindAuthFragment gets the email as "account", "set" as the email code type and
            // auth_code_type 7. No "extra_bind_phone_type" is passed, so that screen runs in mode
            // 0 and adds 20 to the secure score on success.
            Bundle bundle = new Bundle();
            bundle.putString("account", email);
            bundle.putString("dfgaEmailAuthCodeType", "set");
            bundle.putInt("auth_code_type", 7);

            BindEmailFragment.this.startFragment(BindAuthFragment.class, bundle);
        }

    }
    
    private boolean isValidEmail(String email) {
        // The empty check comes first, so blank input gets its own message before the format
        // check.
        if (StringUtils.isEmptyOrNull(email)) {
            ToastUtils.showLongToast(context, getStringByName("BindEmailFragment_1"));
            return false;
        } else if (!StringUtils.isEmail(email)) {
            ToastUtils.showLongToast(context, getStringByName("BindEmailFragment_2"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将输入中的". com"改为".com"
     */
    private void fixDotComInput() {
        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(". com")) {
                    int idx = s.toString().indexOf(". com");
                    s.delete(idx + 1, idx + 2);
                }

            }
        });
    }

    
    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        // Only a non-empty saved email is written back, so an empty value leaves the field
        // unchanged.
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
        }
        if (emailFocused) {
            emailInput.requestFocus();
        }

    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // Stores the untrimmed text. An empty field stores "", which restoreInputs then skips.
        if (!TextUtils.isEmpty(emailInput.getText().toString())) {
            email = emailInput.getText().toString();
        } else {
            email = "";
        }
        emailFocused = emailInput.isFocused();
    }

}
