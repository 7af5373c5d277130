/*
 * Logs in with a stored account record, handing the inherited login flow a requestAccount that
 * exchanges the record's auth code and user id for an Account, and a getSource that labels reports
 * as an account-info login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.LoginAccount;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;

public class AccountInfoLoginTask extends AbstractUserLoginTask {

    private final LoginAccount accointInfo;

    public AccountInfoLoginTask(Activity activity, LoginAccount accountInfo) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.accointInfo = accountInfo;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        // Both values are read from the record only when the request is made, so the record passed
        // to the constructor must not be null.
        return LoginManager2.getInstance().loginByUserId(activity, accointInfo.getAuthCode(), accointInfo.getUserId());
    }

    @Override
    String getSource() {
        return ReportConstants.sourceAccountInfoLogin;
    }

}
