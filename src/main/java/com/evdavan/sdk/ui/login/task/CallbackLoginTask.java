/*
 * Runs a one-click login for a given account and also reports the outcome to an optional
 * ResponseListener. requestAccount calls loginOneClick. After the inherited success or error
 * handling runs, the two overrides forward the result to the listener set through setCallback,
 * which must be set before the task finishes to be notified.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.ReportConstants;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.util.ResourceUtil;

public class CallbackLoginTask extends AbstractUserLoginTask {
    private final String account;
    /**
     * Optional: left null, the task behaves like a plain login task.
     */
    private ResponseListener<Object> callback;

    public CallbackLoginTask(Activity activity, String account) {
        super(activity, ResourceUtil.getStringByName(activity, "lib_login_tips"), true, true);
        this.account = account;
    }

    public CallbackLoginTask setCallback(ResponseListener<Object> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    BaseResult2<Account> requestAccount(Activity activity) {
        return LoginManager2.getInstance().loginOneClick(activity, account);
    }

    @Override
    String getSource() {
        return ReportConstants.sourceAccountInfoLogin;
    }

    @Override
    protected void onAccountLoggedIn(Account account) {
        super.onAccountLoggedIn(account);
        if (callback != null) {
            // Success carries no payload, so the logged-in Account is not passed to the listener.
            callback.onSuccess(null);
        }
    }

    @Override
    protected void onError(BaseResult2 result) {
        super.onError(result);
        if (callback != null) {
            // The server's code and message are forwarded unchanged.
            callback.onFail(result.getCode(), result.getMessage());
        }
    }
}
