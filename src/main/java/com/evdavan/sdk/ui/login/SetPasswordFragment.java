/*
 * Screen that lets the current account set a password or skip that step. initData reads the
 * account name and full-screen flag from the arguments. createContentView inflates the layout,
 * injects the views and wires the buttons. Confirm checks the password's GBK byte length and, when
 * the network is available, runs SetPasswordTask; on success the current account is marked as
 * having a password. Success, a server error message and skip all end in finishSetPassword, which
 * branches on the host activity's checker.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.pay.util.DfgaManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SetPasswordFragment extends BaseFragment {
    @ResourceId(str_ID="lib_account")
    private TextView accountText;
    @ResourceId(str_ID="lib_password")
    private PasswordEditText passwordEdit;
    @ResourceId(str_ID="lib_password_eye")
    private ImageView passwordEyeButton;
    @ResourceId(str_ID="lib_confirm")
    private Button confirmButton;
    @ResourceId(str_ID="lib_skip")
    private TextView skipText;

    /**
     * Set from the "account" argument and shown masked in the header; it stays null when no
     * arguments were given.
     */
    private String accountName;
    private boolean unused = false;
    private boolean isFullScreen = false;
  
    /**
     * Package-private because SetPasswordFragment$2 reads it for the tips content; it is also the
     * progress text each SetPasswordTask passes to its parent.
     */
    String loadingMessage;
    
    /**
     * Holds the field contents between saveInputs and restoreInputs; an empty string means nothing
     * to restore.
     */
    private String cachedPassword;
    private boolean passwordFocused;
    
    private void initViews() {
        
        HashMap<String, String> uidMap = CommonUtils.buildUidParams(context);
        uidMap.put("source", CommonUtils.EVENT_SOURCE);
        DfgaManager.getInstance().sendEvent(context, 1, "openSetPwdView", uidMap);
        
        skipText.setVisibility(View.VISIBLE);
        // The header reads prefix string, masked account, suffix string, all joined with no
        // separators.
        accountText.setText(getStringByName("lib_is_setting_account")
                + StringUtils.maskAccount(accountName) + getStringByName("lib_is_setting_password"));

        // This must be assigned before any SetPasswordTask is built, because the task constructors
        // hand it to BaseApiTask.
        loadingMessage = getStringByName("SetUserInfoFragment_2");
        confirmButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DfgaManager.getInstance().sendEvent(context, 1, "clickPwdOkButton", CommonUtils.buildUidParams(context));
                        
                        // Trimmed first, so leading and trailing spaces count neither as content
                        // nor toward the length limits.
                        String password = passwordEdit.getPassword().trim();
                        if (checkPasswordValid(password)) {
                            // With no network the click ends silently here; this code shows no
                            // message.
                            if (NetworkUtil2.getInstance(context).isNetworkAvailable()) {
                                // The account is read at click time and carried by the task to the
                                // API call.
                                Account account = CorePlatform.getInstance().getCurrentAccount(context);
                                new SetPasswordTask(account, password).executeTask();
                            }
                        }
                    }
            
                });

        skipText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DfgaManager.getInstance().sendEvent(context, 1, "clickPwdJumpButton", CommonUtils.buildUidParams(context));
                        
                        // Skip passes a message, so when the checker passes, finishSetPassword
                        // saves the account with that tag instead of removing it.
                        finishSetPassword(getStringByName("SetUserInfoFragment_6"));
                    }
                });
    }

    @Override
    protected void saveInputs() {
        super.saveInputs();
        // Empty or null input is cached as "" so restoreInputs writes nothing back into the
        // field.
        if (!TextUtils.isEmpty(passwordEdit.getPassword())) {
            cachedPassword = passwordEdit.getPassword();
        } else {
            cachedPassword = "";
        }
        // Focus is recorded even when the field is empty, so an empty focused field still gets its
        // focus back.
        passwordFocused = passwordEdit.isFocused();
    }
    
    @Override
    protected void restoreInputs() {
        super.restoreInputs();
        if (!TextUtils.isEmpty(cachedPassword)) {
            passwordEdit.setText(cachedPassword);
        }
        if (passwordFocused) {
            passwordEdit.requestFocus();
        }
    }
    
    /**
     * Runs from createContentView, which comes after initData has read the full-screen flag.
     */
    private void applyFullScreen() {
	    if (isFullScreen) {
	        showFullScreenStatusBar();
	    }
	}
    
    @Override
    protected void initData() {
    	// Without arguments, accountName stays null and full-screen mode stays off.
    	if (getArguments() != null) {
            accountName = getArguments().getString("account");
	        isFullScreen = getArguments().getBoolean("extra_is_full_screen", false);
        }
    	
    	if (isFullScreen) {
    	    setFragmentFlag(2);
    	}
    }
    
    /**
     * Length is measured in GBK bytes, not characters. ASCII takes 1 byte and common Chinese
     * characters take 2. "abc12" is 5 bytes and is rejected. Eight Chinese characters make 16
     * bytes and pass, while nine make 18 and are rejected. If GBK is unsupported, the check falls
     * through and the password is accepted.
     */
    private boolean checkPasswordValid(String password) {
        if (StringUtils.isEmptyOrNull(password)) {
            ToastUtils.showLongToast(context, getStringByName("SetUserInfoFragment_3"));
            return false;
        } else {
            try {
                if (password.getBytes("GBK").length < 6 || password.getBytes("GBK").length > 16) {
                    ToastUtils.showLongToast(context, getStringByName("SetUserInfoFragment_4"));
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    protected void applyTitle(boolean removeWindowPolicy) {
        // Passes true whatever argument the caller gave.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("SetUserInfoFragment_5"));
       
    }
    
    @Override
    protected View createContentView(View container) {
        // The host activity has to implement LoginManager2.Checker, or this cast throws; the white
        // background is applied only when the check fails.
        if (!((LoginManager2.Checker) getActivity()).check()) {
            setWhiteBackground();
        }
        applyFullScreen();
        View contentView = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_set_password"), null);
        // Injection has to happen before initViews, which uses the injected views.
        ViewInjector.inject(this, contentView);
        initViews();
        return contentView;
    }

    /**
     * Sends the new password for the account captured when confirm was clicked, then updates local
     * account state from the result.
     */
    private class SetPasswordTask extends BaseApiTask {
        private String newPassword;
        private Account account;

        /**
         * This constructor leaves account null, so setPassword receives a null account.
         */
        public SetPasswordTask(String newPassword) {
            super(context, loadingMessage);
            this.newPassword = newPassword;
        }

        public SetPasswordTask(Account account, String newPassword) {
            super(context, loadingMessage);
            this.newPassword = newPassword;
            this.account = account;
        }

        @Override
        protected BaseResult2 doInBackground(Object... params) {
            return new EvdavanApiClient(context).setPassword(account, newPassword);
        }

        @Override
        protected void onSuccess3(BaseResult2 result) {
            // Re-reads the current account instead of reusing the task's field, then stores it
            // with hasPwd set so later reads see the password.
            Account account = CorePlatform.getInstance().getCurrentAccount(context);
            account.setHasPwd(true);
            AccountManager.getInstance().updateCurrentAccount(context, account);
            // Passing null picks the removeAccount branch when the checker passes.
            finishSetPassword(null);
        }

        @Override
        protected void onError(BaseResult2<?> result) {
            // Errors with no message, or arriving after the fragment has left its activity, are
            // ignored and the screen stays as it is.
            if (result != null && !TextUtils.isEmpty(result.getMessage()) && getActivity() != null) {
                finishSetPassword(result.getMessage());
            }
        }
    }
    
    /**
     * When the checker passes, an empty or null message removes the account and any other message
     * saves it with that message as the tag. When the checker fails, the account is refreshed and
     * the activity closed, and the message is not used.
     */
    private void finishSetPassword(String regMessage) {
        if (((LoginManager2.Checker) getActivity()).check()) {
            if (TextUtils.isEmpty(regMessage)) {
                LoginManager2.getInstance().removeAccount(context);
            } else {
                LoginManager2.getInstance().saveAccountWithTag(context, regMessage);
            }
        } else {
            LoginManager2.getInstance().refreshAccount(context);
            finishActivity2();
        }
    }

}
