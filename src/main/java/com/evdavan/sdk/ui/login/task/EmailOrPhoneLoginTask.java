/*
 * Logs in with a verification code sent to an email or phone, passing user name, address, code and
 * type to loginWithPhone. It changes the inherited flow in three places: accounts whose isSetPwd
 * is true go to the real-name login screen, third-party phone binding is turned off, and the
 * Activity is finished right after the bind flow starts.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.util.ResourceUtil;

public class EmailOrPhoneLoginTask extends AbstractUserLoginTask {
    private final String userName;
    private final String email;
    private final String code;
    private final int type;

    public EmailOrPhoneLoginTask(Activity activity, String userName, String email, String code, int type) {
        super(activity, ResourceUtil.getStringByName(activity, "SendEmailOrPhoneFragment_10"), true, true);
        this.userName = userName;
        this.email = email;
        this.code = code;
        this.type = type;
    }

    @Override
    protected void finishLogin(Activity activity, Account account, boolean rememberPassword) {
        // On the real-name path, this override calls finishActivity itself instead of running the
        // base handling, passing isKeepActivity on to the new screen.
        if (account.isSetPwd()) {
            ActivityLogin.startRealNameLogin(activity, account.getUserName(), rememberPassword, isKeepActivity());
            finishActivity();
        } else {
            super.finishLogin(activity, account, rememberPassword);
        }
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginWithPhone(activity, userName, email, code, type);
    }

    @Override
    protected boolean isThirdCellphoneBindable() {
        return false;
    }

    @Override
    protected void startBindFlow(Activity activity) {
        super.startBindFlow(activity);
        // finishActivity runs after the base bind flow has been started, so the next screen is
        // launched before this Activity closes.
        finishActivity();
    }

    @Override
    String getSource() {
        return ReportConstants.sourceMobileLogin;
    }
}
