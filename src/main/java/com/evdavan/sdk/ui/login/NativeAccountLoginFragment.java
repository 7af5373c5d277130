/*
 * Shows an account-and-password login form. initData reads a prefilled account and a full-screen
 * flag from the arguments. createContentView sets the status bar, inflates and injects the views,
 * then calls bindLoginActions to wire the buttons and the account field. The login button trims
 * both fields and passes them to LoginHandlerRegistry, and the forgot-password text opens a
 * browser page. saveInputs and restoreInputs copy field text and focus into the saved* fields and
 * back, so savedAccount carries both the argument value and the saved text.
 */
package com.evdavan.sdk.ui.login;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.PackageUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

public class NativeAccountLoginFragment extends TranslucentLoginFragment {
    /**
     * 账号输入框。
     * @see #loginButton
     */
    @ResourceId(str_ID = "lib_email")
    private EditTextWithClearButton emailInput;


    /**
     * 密码输入框。
     * @see #loginButton
     */
    @ResourceId(str_ID = "lib_password")
    private PasswordEditText passwordInput;

    /**
     * 登录按钮。
     * @see #bindLoginActions()
     */
    @ResourceId(str_ID = "lib_login_button")
    private Button loginButton;

    /**
     * 找回密码的按钮，本质是一个TextView。
     * 点击后在浏览器中打开找回密码页面。
     * @see NativeAccountLoginFragment#bindLoginActions()
     */
    @ResourceId(str_ID = "lib_forget_password")
    private TextView forgetPasswordText;

    /**
     * Snapshot written by saveInputs and read by restoreInputs; savedAccount is also filled from
     * the "account" argument in initData.
     */
    private String savedAccount;
    private String savedPassword;
    /**
     * Taken from isFocused() in saveInputs.
     */
    private boolean savedAccountFocused;
    private boolean savedPasswordFocused;
    // 是否全面屏登录
    private boolean fullScreen;

    /**
     * 绑定登录、找回密码按钮及账号输入框的处理。
     */
    private void bindLoginActions() {
        // Runs from createContentView after ViewInjector has filled the fields used below, so the
        // open event is reported each time the content view is built.
        DfgaManager.getInstance().reportEvent2(context, "openNativeTortatixLoginView", ReportParams.buildEmptyUidParams());
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().reportEvent2(context, "clickNativeTortatixViewLoginButton", ReportParams.buildEmptyUidParams());
                String evdavanAccount = emailInput.getText().toString().trim();
                String password = passwordInput.getPassword().trim();
                // Both values are trimmed first, so input of only spaces counts as empty and gets
                // the toast instead of a login call.
                if (!TextUtils.isEmpty(evdavanAccount) && !TextUtils.isEmpty(password)) {
                    // 检查网络。
                    if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
                        // Without a network the click just returns: no login call and no toast
                        // from this code.
                        return;
                    }
                    LoginHandlerRegistry.getInstance().passwordLogin(activity, evdavanAccount, password, false, true);
                } else {
                    ToastUtils.showLongToast(context, getStringByName("lib_account_or_password_not_null"));
                }
            }
        });
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DfgaManager.getInstance().reportEvent2(context, "clickNativeTortatixFindPwdButton", ReportParams.buildEmptyUidParams());
                PackageUtil.openBrowser(context, "https://passport.example/password/");
            }
        });
        //预输入账号，并将焦点定位到密码输入框
        if (!StringUtils.isEmptyOrNull(savedAccount)) {
            emailInput.setText(savedAccount);
            passwordInput.requestFocus();
        }

        // 去掉“. com”中点号后多余的空格
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(". com")) {
                    int start = s.toString().indexOf(". com");
                    s.delete(start+1, start+2);
                }
            }
        });
    }

    private void updateStatusBar() {
        // Full-screen mode makes the status bar transparent before showing the full-screen bar;
        // otherwise the normal bar is shown.
        if (fullScreen) {
            StatusBarHelper.setStatusBarTransparent(activity);
            showFullScreenStatusBar();
        } else {
            showNormalStatusBar();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        //隐藏标题栏
        setTitleVisible(false);
        // Flag 4 is the default and full-screen login replaces it with 2. Without arguments
        // savedAccount stays null and fullScreen false.
        setFragmentFlag(4);
        // args：显示账号和是否为全面屏登录
        if (getArguments() != null) {
            savedAccount = getArguments().getString("account");
            fullScreen = getArguments().getBoolean("extra_is_full_screen", false);
        }
        if (fullScreen) {
            setFragmentFlag(2);
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // 完成键，不使用全屏输入法编辑界面
        passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        // Sets a plain text key listener so the password field takes keyboard input under the
        // options above, then keeps the password input type for the keyboard.
        passwordInput.setKeyListener(TextKeyListener.getInstance());
        // setRawInputType changes only the input type, so the TextKeyListener set above stays in
        // place, which setInputType would replace.
        passwordInput.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    protected void restoreInputs() {
        // Account text and focus are applied before the password, so when both focus flags are set
        // the password field ends up focused.
        if (!TextUtils.isEmpty(savedAccount)) {
            emailInput.setText(savedAccount);
        }
        if (savedAccountFocused) {
            emailInput.requestFocus();
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        }
        if (savedPasswordFocused) {
            passwordInput.requestFocus();
        }
    }

    @Override
    protected void saveInputs() {
        // Empty fields are stored as "" rather than null, which the isEmpty checks in
        // restoreInputs then skip. The password is read through getPassword().
        if (!TextUtils.isEmpty(emailInput.getText())) {
            savedAccount = emailInput.getText().toString();
        } else {
            savedAccount = "";
        }
        savedAccountFocused = emailInput.isFocused();
        if (!TextUtils.isEmpty(passwordInput.getPassword())) {
            savedPassword = passwordInput.getPassword();
        } else {
            savedPassword = "";
        }
        savedPasswordFocused = passwordInput.isFocused();
    }

    @Override
    protected void applyTitle(boolean visible) {
        // The visible argument is ignored; the title bar is always shown, with this screen's own
        // title.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_tortatix_native_login_title"));
    }

    @Override
    protected View createContentView(View contentView) {
        updateStatusBar();
        // The contentView passed in is not used; a new layout is inflated and injected before
        // bindLoginActions touches the fields.
        contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_tortatix_native_login"), null);
        ViewInjector.inject(this, contentView);
        bindLoginActions();
        return contentView;
    }
}
