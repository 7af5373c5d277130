/*
 * Completes a password reset by logging in with user name, new password and verification code
 * through loginByAuthCode. After the inherited success handling it reports the reset-success
 * event. Unlike LegacyResetPasswordTask, the event is sent on every successful reset, whatever the
 * entry point.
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

import java.lang.ref.WeakReference;

public class ResetPasswordTask extends AbstractUserLoginTask {
    private final String userName;
    private final String password;
    private final String verifyCode;
    /**
     * Held weakly so the task does not keep a finished Activity alive; it is protected so
     * subclasses can read it.
     */
    protected WeakReference<Activity> activityRef2;

    public ResetPasswordTask(Activity context, String userName, String password, String verifyCode) {
        super(context, ResourceUtil.getStringByName(context, "PasswordForgotResetPasswordFragment_5"), true, true);
        activityRef2 = new WeakReference<>(context);
        this.userName = userName;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginByAuthCode(activity, userName, password, verifyCode);
    }

    @Override
    protected void onSuccess3(BaseResult2 result) {
        super.onSuccess3(result);
        // A collected context skips only the report, because the base success handling has already
        // run.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        DfgaManager.getInstance().reportEvent2(context,
                "setNewEvdaVanNewPwdSuccess", ReportParams.buildEmptyUidParams());
    }

    @Override
    String getSource() {
        return ReportConstants.sourcePasswordLogin;
    }
}
