/*
 * Deprecated BaseApiTask that sets an account's new password, choosing the email or cellphone
 * endpoint from the account string's format. On success it copies the stored account's last-login
 * time into the returned Account, saves that Account as the current account, shows a toast and
 * finishes the activity. The activity is held only weakly, so once it has been collected each step
 * just skips its work.
 */
package com.evdavan.sdk.ui.setting.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.net.EvdavanApiClient;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtils;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

@Deprecated
public class LegacyUpdatePasswordTask extends BaseApiTask {
    /**
     * Kept apart from the base class's contextRef and used only to finish the screen after
     * success.
     */
    protected WeakReference<Activity> activityRef;
    private final String account;
    private final String newPassword;

    public LegacyUpdatePasswordTask(Activity activity, String account, String newPassword) {
        // The progress text is a localized string looked up by resource name.
        super(activity, ResourceUtil.getString(activity, "PasswordForgotResetPasswordFragment_5"), true, true);
        this.activityRef = new WeakReference<Activity>(activity);
        this.account = account;
        this.newPassword = newPassword;
    }

    @Override
    protected void onSuccess3(BaseResult2<?> result) {
        super.onSuccess3(result);
        // If the context has been collected, nothing is saved and no toast is shown.
        Context activity = contextRef.get();
        if (activity == null) {
            return;
        }
        Account currentAccount = (Account)result.getResult();
        Account oldAccount = CorePlatform.getInstance().getCurrentAccount(activity);
        // Carries over the last-login time from the stored account when one exists. This assumes
        // the result body is an Account.
        if (oldAccount != null) {
            currentAccount.setLastLoginTime(oldAccount.getLastLoginTime());
        }
        AccountManager.getInstance().updateCurrentAccount(activity, currentAccount);
        ToastUtils.showLongToast(activity,ResourceUtil.getString(activity, "lib_update_password_success"));
        finishActivity();
    }

    @Override
    protected BaseResult2<Account> doInBackground(Object... params) {
        // Returning null when the context is gone skips the network call entirely.
        Context activity = contextRef.get();
        if (activity == null) {
            return null;
        }
        EvdavanApiClient client = new EvdavanApiClient(activity);
        // Only strings that StringUtils.isEmail accepts use the email endpoint; anything else is
        // sent as a cellphone number.
        if (StringUtils.isEmail(account)) {
            return client.resetPasswordByEmail(account, newPassword);
        } else {
            return client.resetPasswordByCellphone(account, newPassword);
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
