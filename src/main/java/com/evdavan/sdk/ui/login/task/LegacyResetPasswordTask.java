/*
 * Logs in with a user name and new password through loginByAccount after a password reset. On
 * success it reports a reset event only when fromType is "findpwd". Everything else uses the
 * inherited login flow, with reports labelled as a password login.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.util.ResourceUtil;

@Deprecated
public class LegacyResetPasswordTask extends AbstractUserLoginTask {
    private final String userName;
    private final String password;
    private final String fromType;

    public LegacyResetPasswordTask(Activity activity, String userName, String password, String fromType) {
        super(activity, ResourceUtil.getStringByName(activity, "PasswordForgotResetPasswordFragment_5"), true, true);
        this.userName = userName;
        this.password = password;
        this.fromType = fromType;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginByAccount(activity, userName, password);
    }

    @Override
    protected void onSuccess3(BaseResult2 result) {
        super.onSuccess3(result);
        // Runs after the base success handling, so a collected context skips only the event, not
        // the login.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Any other fromType, including null, sends no event; calling equals on the literal means
        // a null fromType needs no check.
        if ("findpwd".equals(fromType)) {
            DfgaManager.getInstance().reportEvent2(context,
                    "setNewEvdaVanNewPwdSuccess", ReportParams.buildEmptyUidParams());
        }
    }

    @Override
    String getSource() {
        return ReportConstants.sourcePasswordLogin;
    }
}
