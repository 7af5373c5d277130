/*
 * Handles login with a phone number plus verification code. requestAccount sends both values to
 * loginByMobile and getSource labels reports as a mobile-code login, while loading text, success
 * and error handling come from the inherited login task.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;

public class MobileLoginTask extends AbstractUserLoginTask {
    private final String phone;
    private final String code;

    public MobileLoginTask(Activity activity, String phone, String code) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.phone = phone;
        this.code = code;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginByMobile(activity, phone, code);
    }

    @Override
    String getSource() {
        return ReportConstants.sourceMobileCodeLogin;
    }
}
