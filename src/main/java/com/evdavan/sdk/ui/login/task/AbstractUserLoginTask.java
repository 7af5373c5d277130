/*
 * Runs a subclass's account request in the background, then branches in onPostExecute on the
 * result code. Code 0 leads through onSuccess3 to onAccountLoggedIn, which either opens the person
 * center for binding or calls finishLogin. Other codes start an age-limit terms screen, facial
 * verification, auth-code entry, real-name registration or forced real-name verification. These
 * flows share the weak activity reference, the keepActivity flag and the temporary account held by
 * LoginManager2, which they read and later set to null. Flows that end with a usable account go
 * through saveAccount and back into onAccountLoggedIn.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.UserIdentity;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.manager.BeforeLoginCheckManager;
import com.evdavan.sdk.manager.FasVerifyManager;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.manager.RequestCallback;
import com.evdavan.sdk.net.JsonHelper;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseApiTask;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.SecureAuthDialog;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.TimeFormatter;
import com.evdavan.sdk.util.ToastUtils;
import com.evdavan.sdk.CorePlatform;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class AbstractUserLoginTask extends BaseApiTask {

    private static final String TAG = "AbstractUserLoginTask";
    private static final String AVATAR_KEY = "avatar";
    /**
     * Held weakly so a pending task does not keep the activity reachable; most uses re-read it and
     * return early when it is null or finishing.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * When true, finishActivity leaves the activity open, auth-code requests go to the host as
     * lite state 9, and onAccountLoggedIn skips the third-party cellphone step.
     */
    private boolean keepActivity;

    /**
     * Package-private, so concrete login tasks must live in this package.
     */
    AbstractUserLoginTask(Activity activity, String dialogMessage, boolean needProgressDialog, boolean cancelable) {
        super(activity, dialogMessage, needProgressDialog, cancelable);
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns without dismissing the dialog when the context is gone. Code 1 and unknown codes
     * show the error and call onError, while -1 shows a fixed network message and calls onError.
     * The remaining listed codes branch to their own flows and skip onError; for example, 12104
     * goes only to handleFacialRequired.
     */
    @Override
    protected void onPostExecute(BaseResult2<?> baseResult) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // Dismissed before branching so the progress dialog is closed before any toast or new
        // screen appears.
        dismissDialog();
        // A null result is what doInBackground returns when the activity is gone or finishing.
        if (baseResult == null) {
            showAccountError();
            return;
        }
        int errorCode = baseResult.getCode();
        switch (errorCode) {
            case 0:
                LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
                onSuccess3(baseResult);
                break;
            case 1:
                LogUtil.debug(TAG, "HttpResponseCode.FAILED");
                showErrorMessage(baseResult);
                onError(baseResult);
                break;
            case -1:
                LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_login_network_error"));
                onError(baseResult);
                break;
            // Left to the onOtherError hook, which does nothing here, so 302 shows no message and
            // does not report a failure.
            case 302:
                onOtherError(context, baseResult);
                break;
            case 12103:
                handleAgeLimit(context, baseResult);
                break;
            case 12104:
                handleFacialRequired(context, baseResult);
                break;
            case 12107:
                handleAuthCodeRequired(context, baseResult);
                break;
            case 12108:
                bindAccount(context, baseResult);
                break;
            // Code 12102 leads to forced real-name verification through onRetry.
            case 12102:
                onRetry();
                break;
            default:
                LogUtil.debug(TAG, "HttpResponseCode.default");
                showErrorMessage(baseResult);
                onError(baseResult);
                break;
        }
    }

    /**
     * Called on the background thread only with an activity that is live and not finishing; the
     * code of the returned result drives onPostExecute.
     */
    abstract BaseResult2<Account> requestAccount(Activity activity);

    /**
     * Stored as the email on the temporary account in bindAccount; onError reports a failure only
     * when this is non-null.
     */
    abstract String getSource();

    /**
     * Hook; returning false makes onAccountLoggedIn skip the third-party cellphone person-center
     * step.
     */
    protected boolean isThirdCellphoneBindable() {
        return true;
    }

    protected void onOtherError(Context context, BaseResult2<?> baseResult) {
    }

    /**
     * Returns this for chaining; set it before the task runs, since onPostExecute paths read the
     * flag.
     */
    public AbstractUserLoginTask setKeepActivity(boolean keepActivity) {
        this.keepActivity = keepActivity;
        return this;
    }

    /**
     * Used by finishLogin when checkFlag allows it; it removes the account through LoginManager2.
     */
    protected void clearLoginState(Activity activity) {
        LoginManager2.getInstance().removeAccount(activity);
    }

    /**
     * Final, so the 12102 path always runs forced real-name verification after the base behaviour.
     */
    @Override
    protected final void onRetry() {
        super.onRetry();
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, "activity is null");
            return;
        }
        forceRealName(activity);
    }

    /**
     * Does nothing when keepActivity is set or the activity has already been collected.
     */
    void finishActivity() {
        if (!keepActivity && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    protected boolean isKeepActivity() {
        return keepActivity;
    }

    /**
     * Returning null here makes onPostExecute show the account error instead of calling
     * requestAccount with a dead activity.
     */
    @Override
    protected BaseResult2<Account> doInBackground(Object... params) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, "activity is null");
            return null;
        }
        return requestAccount(activity);
    }

    /**
     * The result is cast to Account; a null account ends here with no message and no error report.
     */
    @Override
    protected void onSuccess3(BaseResult2<?> baseResult) {
        Account account = (Account) baseResult.getResult();
        if (account != null) {
            onAccountLoggedIn(account);
        }
    }

    /**
     * Used by finishLogin when checkFlag returns false; it refreshes the account through
     * LoginManager2.
     */
    protected void startBindFlow(Activity activity) {
        LoginManager2.getInstance().refreshAccount(activity);
    }

    /**
     * With keepActivity set, a 12107 result is built from the temporary account and sent to the
     * host as JSON with lite state 9; otherwise the auth-code screen opens with SecureAuthDialog.
     */
    private void handleAuthCodeRequired(Context context, BaseResult2<?> response) {
        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        if (keepActivity) {
            BaseResult2<UserIdentity> result = buildFacialRequest(response, accountTemp);
            String json = JsonHelper.toJson(result);
            CorePlatform.getInstance().notifyLiteLoginState(9, json);
        } else {
            ActivityAuthCode.start(activityRef.get(), SecureAuthDialog.class, null);
        }
    }

    /**
     * The steps run in a fixed order. A dead activity reports a cancelled third-party login and
     * stops. An account that needs a bound mobile goes to the person center with real-name auth
     * and is not reported. Otherwise the login is reported first, and then finishLogin or the
     * cellphone person-center step runs. For example, with keepActivity false and
     * isSetThirdCellphone true, the person center opens with needRealNameAuth false.
     */
    protected void onAccountLoggedIn(Account account) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, "activity is null");
            CorePlatform.getInstance().onThirdLoginCancelled(ReportParams.getAccountPlatformKey(account), CommonUtils.LOGIN_NAME);
            return;
        }
        // Read once so both finishLogin calls below use the same value.
        boolean allowBackground = checkFlag(activity);
        if (account.isNeedBindMobile()) {
            openPersonCenter(activity, account, true);
            return;
        }
        // Despite its name, this reports the login through LoginManager2; it runs only for
        // accounts that need no mobile binding.
        clearTempState(activity);

        if (keepActivity) {
            finishLogin(activity, account, allowBackground);
            return;
        }
        if (isThirdCellphoneBindable() && account.isSetThirdCellphone()) {
            openPersonCenter(activity, account, false);
        } else {
            finishLogin(activity, account, allowBackground);
        }
    }

    /**
     * Returns true unless the activity implements LoginManager2.Checker and its check returns
     * false; a null activity also gives true.
     */
    protected boolean checkFlag(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity instanceof LoginManager2.Checker) {
            return ((LoginManager2.Checker) activity).check();
        }
        return true;
    }

    /**
     * Reports the event and first shows the terms dialog with detection off. onStart shows it
     * again with detection on, passing the same callback. A detection success stops the detector
     * and verifies on the server, while a failure or cancel returns to a fresh login page.
     */
    protected void handleFacialRequired(Context context, BaseResult2<?> response) {
        Account account = (Account) response.getResult();
        DfgaManager.getInstance().reportEvent2(context, "monitorEvdavanNeedFacial", ReportParams.buildLongUidParams(account.getUserId()));
        FasVerifyManager.getInstance().showTermsDialogWithDetect(context, response.getMessage(), account.getFacialTicket(), false, new RequestCallback() {
            @Override
            public void onStart() {
                // Passing this routes results from the second dialog to this same callback.
                FasVerifyManager.getInstance().showTermsDialogWithDetect(context, response.getMessage(), account.getFacialTicket(), true, this);
            }

            @Override
            public void onSuccess(String token, byte[] image) {
                LogUtil.info(TAG, "onNeedFacial:onSuccess: " + token);
                // Detection is stopped before the server call so the camera flow is not still
                // running during verification.
                FasVerifyManager.getInstance().stopDetect();
                verifyFacial(context, account, token, image);
            }

            // A failure ends as a user cancel does, in onFinish.
            @Override
            public void onFail(int errorCode, String msg) {
                onFinish();
            }

            @Override
            public void onFinish() {
                // The temporary account is cleared before the login page reopens, so a new attempt
                // does not pick up this half-finished one.
                LoginManager2.getInstance().setAccountTemp(null);
                cleanupAfterLogin(context);
                LogUtil.warn(TAG, "onNeedFacial:onUserCancel");
            }
        });
    }

    /**
     * Marks the temporary account with the login name and starts real-name verification. A loaded
     * account clears the listener and goes through saveAccount. Codes 12103 and 12104 clear the
     * listener and branch. Any other code only shows the message and does not clear the listener.
     */
    protected void forceRealName(Activity activity) {
        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        accountTemp.setNickname(CommonUtils.LOGIN_NAME);
        DfgaManager.getInstance().reportEvent2(activity, "monitorEvdavanForceRealName",
                ReportParams.buildLongUidParams(accountTemp.getUserId()));
        BeforeLoginCheckManager.getInstance().startRealNameVerify(activity, checkFlag(activity), accountTemp, new BeforeLoginCheckManager.AccountResultListener() {

            @Override
            public void onAccountLoaded(Account account) {
                BeforeLoginCheckManager.getInstance().setListener(null);
                saveAccount(activity, account);
            }

            @Override
            public void onAccountResultLoaded(BaseResult2<Account> result) {
                if (result != null) {
                    int code = result.getCode();
                    switch (code) {
                        case 12103:
                            BeforeLoginCheckManager.getInstance().setListener(null);
                            handleAgeLimit(activity, result);
                            break;
                        case 12104:
                            BeforeLoginCheckManager.getInstance().setListener(null);
                            handleFacialRequired(activity, result);
                            break;
                        default:
                            if (result.getMessage() != null) {
                                ToastUtils.showLongToast(activity, result.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns silently when there is no temporary account. Otherwise it tags the account with the
     * login name and this task's source, then starts real-name registration. The results are
     * handled as in forceRealName, except that 10093 also clears the temporary account.
     */
    protected void bindAccount(Context context, BaseResult2<?> response) {
        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        if (accountTemp == null) {
            return;
        }
        accountTemp.setNickname(CommonUtils.LOGIN_NAME);
        accountTemp.setEmail(getSource());
        BeforeLoginCheckManager.getInstance().startRealNameRegister(context, checkFlag(activityRef.get()), accountTemp, new BeforeLoginCheckManager.AccountResultListener() {
            @Override
            public void onAccountLoaded(Account account) {
                BeforeLoginCheckManager.getInstance().setListener(null);
                saveAccount(context, account);
            }

            @Override
            public void onAccountResultLoaded(BaseResult2<Account> result) {
                if (result != null) {
                    int code = result.getCode();
                    switch (code) {
                        case 12103:
                            BeforeLoginCheckManager.getInstance().setListener(null);
                            handleAgeLimit(context, result);
                            break;
                        case 12104:
                            BeforeLoginCheckManager.getInstance().setListener(null);
                            handleFacialRequired(context, result);
                            break;
                        case 10093:
                            BeforeLoginCheckManager.getInstance().setListener(null);
                            LoginManager2.getInstance().setAccountTemp(null);
                            if (result.getMessage() != null) {
                                ToastUtils.showLongToast(context, result.getMessage());
                            }
                            break;
                        default:
                            if (result.getMessage() != null) {
                                ToastUtils.showLongToast(context, result.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    protected void clearTempState(Activity activity) {
        LoginManager2.getInstance().reportLogin(activity, CommonUtils.LOGIN_NAME);
    }

    /**
     * A true allowBackground removes the account through clearLoginState; false refreshes it
     * through startBindFlow.
     */
    protected void finishLogin(Activity activity, Account account, boolean allowBackground) {
        if (allowBackground) {
            clearLoginState(activity);
        } else {
            startBindFlow(activity);
        }
    }

    /**
     * The person center is started before finishActivity, so the activity closes, unless
     * keepActivity is set, only after the next screen has been launched.
     */
    protected void openPersonCenter(Activity activity, Account account, final boolean needRealNameAuth) {
        ActivityPersonCenter.startForcedBind(activity, account, needRealNameAuth, checkFlag(activity));
        finishActivity();
    }

    /**
     * Reports with empty parameters and shows the service terms screen with the server's message.
     */
    private void handleAgeLimit(Context context, BaseResult2<?> response) {
        DfgaManager.getInstance().reportEvent2(context, "monitorEvdavanAgeLimit", ReportParams.newEmptyParams());
        ActivityContainer.startServiceTermsActivity(context, response.getMessage());
    }

    /**
     * The host is notified of lite state 2 before the activity check, so it learns of the failure
     * even when the activity is gone.
     */
    @Override
    protected void onError(BaseResult2<?> result) {
        CorePlatform.getInstance().notifyLiteLoginState(2, null);
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.i(TAG, "activity is null");
            return;
        }
        String source = getSource();
        if (null != source) {
            LoginManager2.getInstance().reportLoginFailureResult(activity, source, CommonUtils.LOGIN_NAME, result);
        }
    }

    /**
     * Clears the temporary account first, then reports a registration when the login is new. The
     * account is stored as current, with a fresh last-login time, only when it needs no mobile
     * binding; onAccountLoggedIn then sends an unbound account to the person center.
     */
    private void saveAccount(Context context, Account account) {
        LoginManager2.getInstance().setAccountTemp(null);

        if (account.isNewLogin()) {
            CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
        }
        if (!account.isNeedBindMobile()) {
            account.setLastLoginTime(TimeFormatter.formatDate(System.currentTimeMillis()));
            AccountManager.getInstance().updateCurrentAccount(context, account);
        }
        onAccountLoggedIn(account);
    }

    protected void cleanupAfterLogin(Context context) {
        Activity activity = activityRef.get();
        // Unlike checkFlag, which returns true for null, a collected activity gives false here.
        boolean allowBackground = activity != null && checkFlag(activity);
        // All activities are finished before the login page opens, so the new page is the only one
        // left.
        ActivityStack.getInstance().finishAllActivities();
        LoginManager2.getInstance().openLoginPage(context, allowBackground);
    }

    /**
     * Sends the temporary account's user id and ticket, the account's facial ticket, the detector
     * token and the image. On success it reports, shows a toast and saves the returned account
     * when it is non-null. On failure 12102 retries through onRetry; any other code clears the
     * temporary account, reopens the login page and shows a non-empty message.
     */
    private void verifyFacial(final Context context, final Account account, String token, byte[] image) {
        AccountTemp accountTemp = LoginManager2.getInstance().getAccountTemp();
        FacialTasks.verifyFacialInfo(context, accountTemp.getUserId(), accountTemp.getTicket(), account.getFacialTicket(),
                token, AVATAR_KEY, image, new ResponseListener<Account>() {
                    @Override
                    public void onSuccess(Account data) {
                        LogUtil.info(TAG, "checkFacialInfo:onSuccess: ");
                        DfgaManager.getInstance().reportEvent2(context, "evdavanFaceSDKSuccess",
                                ReportParams.buildContextUidParams(context));
                        ToastUtils.showLongToast(context, ResourceUtil.getString(context, "lib_tips_fas_check_passed"));
                        if (data != null) {
                            saveAccount(context, data);
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        LogUtil.warn(TAG, "checkFacialInfo:onFail: code=" + errorCode);
                        HashMap<String, String> additional = ReportParams.buildLongUidParams(account.getUserId());
                        // A null message is reported as an empty string.
                        additional.put("msg", null != msg ? msg : "");
                        DfgaManager.getInstance().reportEvent2(context, "evdavanFaceSDKFail", additional);
                        switch (errorCode) {
                            case 12102:
                                onRetry();
                                break;
                            default:
                                LoginManager2.getInstance().setAccountTemp(null);
                                LoginManager2.getInstance().openLoginPage(context, checkFlag(activityRef.get()));
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showLongToast(context, msg);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * Builds the 12107 payload that the host receives in keep-activity mode: ticket, user id and
     * phone from the temporary account, its password field as the id number, and the server's
     * original message.
     */
    private static BaseResult2<UserIdentity> buildFacialRequest(BaseResult2<?> response, AccountTemp accountTemp) {
        BaseResult2<UserIdentity> result = new BaseResult2<>();
        result.setCode(12107);
        UserIdentity request = new UserIdentity();
        request.setTicket(accountTemp.getTicket());
        request.setUserId(accountTemp.getUserId());
        request.setCellphone(accountTemp.getPhone());
        request.setIdNumber(accountTemp.getPassword());
        result.setResult(request);
        result.setMessage(response.getMessage());
        return result;
    }
}
