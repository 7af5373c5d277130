/*
 * Handles one-key phone login: requestAccount calls loginByTypeCode with FLAG_ONE_KEY, and several
 * base hooks are replaced. checkFlag returns the autoLogin choice, and clearTempState only reports
 * a login success. finishActivity also closes the one-key helper's auth activity before finishing
 * the hosting Activity. Accounts with isSetPwd go to real-name login, and base cleanup is skipped
 * for one SIM operator type.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.util.ResourceUtil;

public class OneKeyLoginTask extends AbstractUserLoginTask {
    private static final int FLAG_ONE_KEY = 1;
    private final String phone;
    private final boolean autoLogin;

    public OneKeyLoginTask(Activity activity, String phone, boolean autoLogin) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.phone = phone;
        this.autoLogin = autoLogin;
    }

    @Override
    protected boolean checkFlag(Activity activity) {
        return autoLogin;
    }

    @Override
    protected void clearTempState(Activity activity) {
        // 报点
        LoginManager2.getInstance().reportLoginSuccess(activity, getSource(), ReportConstants.linkPassportFail);
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginByTypeCode(activity, phone, FLAG_ONE_KEY);
    }

    @Override
    void finishActivity() {
        // When the Activity is kept, neither the auth screen nor the hosting Activity is closed.
        if (isKeepActivity()) {
            return;
        }
        // The helper needs a live context, so the auth screen is closed only while the weak
        // reference still holds one.
        if (contextRef.get() != null) {
            GenAuthnHelper.getInstance(contextRef.get()).quitAuthActivity();
        }
        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    @Override
    String getSource() {
        return ReportConstants.sourceOneKeyLogin;
    }

    @Override
    protected void finishLogin(Activity activity, Account account, boolean rememberPassword) {
        // Mirrors the email-or-phone task: the real-name screen receives isKeepActivity, and this
        // task finishes itself.
        if (account.isSetPwd()) {
            ActivityLogin.startRealNameLogin(activity, account.getUserName(), rememberPassword, isKeepActivity());
            finishActivity();
        } else {
            super.finishLogin(activity, account, rememberPassword);
        }
    }

    @Override
    protected void cleanupAfterLogin(Context context) {
        // Base cleanup runs for every operator type except 1.
        if (DeviceUtil.getSimOperatorType(context) != 1) {
            super.cleanupAfterLogin(context);
        }
    }
}
