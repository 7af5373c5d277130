/*
 * Resets the current account's password using a verification code, through OpenApiDownloader in
 * the background. The request identifies the account by the stored current account, while
 * accountName decides only which endpoint is used. On success the returned Account takes over the
 * stored account's last-login time, is saved as the current account, a toast is shown and the
 * activity is finished.
 */
package com.evdavan.sdk.ui.setting.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

public class ResetPasswordTask extends BaseApiTask {
    protected WeakReference<Activity> activityRef;
    private final String accountName;
    private final String password;
    private final String authCode;
    /**
     * Used only on the non-email path, where it is sent together with the code.
     */
    private final int type;

    public ResetPasswordTask(Activity activity, String accountName, String password, String authCode,int type) {
        // Uses the two-argument BaseApiTask constructor, unlike the legacy task's four-argument
        // form.
        super(activity, ResourceUtil.getString(activity, "PasswordForgotResetPasswordFragment_5"));
        this.activityRef = new WeakReference<Activity>(activity);
        this.accountName = accountName;
        this.password = password;
        this.authCode = authCode;
        this.type = type;
    }

    @Override
    protected void onSuccess3(BaseResult2<?> result) {
        super.onSuccess3(result);
        Context activity = contextRef.get();
        if (activity == null) {
            return;
        }
        // The body is cast to Account, so this path relies on the server returning an Account on
        // success.
        Account currentAccount = (Account)result.getResult();
        Account oldAccount = CorePlatform.getInstance().getCurrentAccount(activity);
        // A missing stored account is tolerated and the last-login time is simply not copied.
        if (oldAccount!=null) {
            currentAccount.setLastLoginTime(oldAccount.getLastLoginTime());
        }
        AccountManager.getInstance().updateCurrentAccount(activity, currentAccount);
        ToastUtils.showLongToast(activity,ResourceUtil.getString(activity, "lib_update_password_success"));
        finishActivity();
    }

    @Override
    protected BaseResult2<?> doInBackground(Object... params) {
        Context context = contextRef.get();
        OpenApiDownloader openApi = new OpenApiDownloader(context);
        // The stored account, not accountName, is what both endpoints receive.
        Account oldAccount = CorePlatform.getInstance().getCurrentAccount(context);
        // An email-form accountName uses the captcha endpoint; any other value uses the typed
        // endpoint with the type passed in.
        if (StringUtils.isEmail(accountName)) {
            return openApi.resetPasswordByCaptcha(oldAccount,password,authCode);
        } else {
            return openApi.resetPasswordWithType(oldAccount,password,type,authCode);
        }
    }

    /**
     * Finishing is skipped when the weak reference has already been cleared.
     */
    void finishActivity() {
        if (activityRef.get() != null) {
            activityRef.get().finish();
        }
    }
}
