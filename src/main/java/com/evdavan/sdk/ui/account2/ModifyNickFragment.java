/*
 * Shows the logged-in account's nickname in an editable field and submits a change through
 * AccountManager.ModifyNickTask. initData loads the account and its nick before createContentView
 * fills the field. saveInputs and restoreInputs carry the typed text across view rebuilds. A tap
 * that leaves the trimmed nick unchanged just goes back. A submitted change goes back only when
 * the task reports code 0.
 */
package com.evdavan.sdk.ui.account2;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;

public class ModifyNickFragment extends BaseAuthCodeFragment {

    @InjectView(name = "lib_nick", type = "id")
    private EditText nickInput;
    @InjectView(name = "lib_confirm", type = "id")
    private Button confirmButton;

    /**
     * Holds the stored nick after initData and the typed text after saveInputs; an empty field is
     * saved as "", which restoreInputs skips so the field stays blank.
     */
    private String nick;

    private Account loginAccount;
    private long userId;

    @Override
    protected void saveInputs() {
        if (!TextUtils.isEmpty(nickInput.getText())) {
            nick = nickInput.getText().toString();
        }
        else {
            nick = "";
        }
    }

    @Override
    protected void restoreInputs() {
        if (!TextUtils.isEmpty(nick)) {
            nickInput.setText(nick);
        }
        nickInput.requestFocus();
    }

    @Override
    protected void initData() {
        // With no login info, loginAccount stays null and the confirm handler returns without
        // doing anything.
        loginAccount = appManager.getLoginInfo(context);
        if (loginAccount != null) {
            userId = loginAccount.getUserId();
            nick = loginAccount.getNick();
        }
    }

    @Override
    protected View createContentView(View view) {
        view = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_modifynick", "layout"), null);
        ViewInjector2.inject(this, view);

        if (!TextUtils.isEmpty(nick)) {
            nickInput.setText(nick);
            nickInput.requestFocus();
            // Puts the cursor after the last character, e.g. at position 5 for "alice".
            nickInput.setSelection(nick.length());
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns silently when offline; no message is shown.
                if (!NetworkUtil.getInstance(context).isConnected()) {
                    return;
                }
                if (loginAccount == null) {
                    return;
                }
                // Trimming means " bob " counts as unchanged when the stored nick is "bob", so no
                // request is sent.
                final String newNick = nickInput.getText().toString().trim();
                if (newNick.equals(loginAccount.getNick())) {
                    goBack2();
                    return;
                }
                EvdavanPlatform.OnAccountListener listener = new EvdavanPlatform.OnAccountListener() {
                    @Override
                    public void onCallBack(int code) {
                        // Any non-zero code keeps the screen open so the user can try again.
                        if (code == 0) {
                            goBack2();
                        }
                    }
                };
                // Reads the login info again so checkNickname compares with the nick at tap time
                // rather than the one loaded at start.
                Account account = appManager.getLoginInfo(context);
                if (account != null) {
                    // The task runs only when checkNickname accepts the new nick against the
                    // current one and the device is still connected.
                    if (AccountManager.checkNickname(context, newNick, account.getNick())
                            && NetworkUtil.getInstance(context).isConnected()) {
                        new AccountManager.ModifyNickTask(context, newNick, account, listener).execute();
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void applyTitle(boolean leftBack) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("ModifyNickFragment_1"));
    }

    /**
     * The auth-code hooks of the base class have no role on this screen and throw
     * AbstractMethodError if called.
     */
    @Override
    protected BaseResult2 requestVerifyCode(String phonePrefix, String phone, String authCode) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onVerifyResult(BaseResult2 r, String authCode) {
        throw new AbstractMethodError();
    }

    @Override
    protected BaseResult2 requestResendCode(String phonePrefix, String phone) {
        throw new AbstractMethodError();
    }

    @Override
    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }
}
