/*
 * Handles email-and-password login. A loading message from the lib_login_tips resource goes to the
 * inherited login flow, requestAccount sends the stored user name and password to loginByEmail,
 * and getSource labels the attempt as an account login for reporting.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;

public class AccountLoginTask extends AbstractUserLoginTask {
    private final String userName;
    private final String password;

    public AccountLoginTask(Activity activity, String userName, String password) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.userName = userName;
        this.password = password;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        // The user name field is sent as the email argument, and no format check happens here.
        return LoginManager2.getInstance().loginByEmail(activity, userName, password);
    }

    @Override
    String getSource() {
        return ReportConstants.sourceAccountLogin;
    }
}
