/*
 * Logs in with a single value: requestAccount passes the phone field to loginByToken, and
 * getSource labels reports as a user-name login. The rest of the flow is inherited.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;

public class UsernameLoginTask extends AbstractUserLoginTask {
    private final String phone;

    public UsernameLoginTask(Activity activity, String phone) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.phone = phone;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        // Only this one value is sent, with no password or code.
        return LoginManager2.getInstance().loginByToken(activity, phone);
    }

    @Override
    String getSource() {
        return ReportConstants.sourceUsernameLogin;
    }
}
