/*
 * Checks a user name and password with loginByAccount under a verifying message, using the
 * inherited login flow. Errors that reach onOtherError are also handed to an optional
 * VerifyResultCallback, and third-party phone binding is turned off. getSource picks the report
 * label from the user name's format.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;

public class VerifyAccountTask extends AbstractUserLoginTask {
    private final String userName;
    private final String password;
    private VerifyResultCallback callback;

    public VerifyAccountTask(Activity activity, String userName, String password) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_verifying_account_and_password"), true, true);
        this.userName = userName;
        this.password = password;
    }

    public void setCallback(VerifyResultCallback callback) {
        this.callback = callback;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginByAccount(activity, userName, password);
    }

    @Override
    protected void onOtherError(Context context, BaseResult2<?> result) {
        super.onOtherError(context, result);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected boolean isThirdCellphoneBindable() {
        return false;
    }

    @Override
    String getSource() {
        // A user name that passes isMobileNumber is reported as a mobile login and anything else
        // as a password login; for example, an email address takes the password label.
        if (StringUtils.isMobileNumber(userName)) {
            return ReportConstants.sourceMobileLogin;
        } else {
            return ReportConstants.sourcePasswordLogin;
        }
    }

    public interface VerifyResultCallback {

        void onResult(BaseResult2<?> result);

    }

}
