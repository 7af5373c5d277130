/*
 * Handles phone and password login. requestAccount sends the two values to loginByMobileCode,
 * getSource labels reports as a phone login, and all loading, success and error handling comes
 * from the inherited login task.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;

public class PhoneLoginTask extends AbstractUserLoginTask {
    private final String phone;
    private final String password;

    public PhoneLoginTask(Activity activity, String phone, String password) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.phone = phone;
        this.password = password;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginByMobileCode(activity, phone, password);
    }

    @Override
    String getSource() {
        return ReportConstants.sourcePhoneLogin;
    }
}
