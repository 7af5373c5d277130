/*
 * Has two variants of one flow. authorize ends in AccountInfoLoginTask, while
 * authorizeWithCallback reports success or failure events and trades the returned auth code for a
 * passport handed to the caller's listener. Both first fetch login data for the username and
 * branch on whether a captcha is needed. Every request goes through RequestDispatcher with a
 * supplier that makes the API call and a callback for the result. The activity is held weakly, and
 * each entry point returns silently once it is gone. The two flags must be set before a call,
 * since requests and tasks read them when they are built.
 */
package com.evdavan.sdk.ui.login.third;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.EcTicket;
import com.evdavan.sdk.bean.LoginAccount;
import com.evdavan.sdk.bean.TortatixLoginData;
import com.evdavan.sdk.common.ReportParams;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.net.ResponseListener;
import com.evdavan.sdk.net.passport.PassportApi;
import com.evdavan.sdk.net.passport.PassportRequest;
import com.evdavan.sdk.ui.login.SliderCaptchaDialogFragment;
import com.evdavan.sdk.ui.login.task.AccountInfoLoginTask;
import com.evdavan.sdk.ui.login.task.CallbackLoginTask;
import com.evdavan.sdk.ui.setting.task.PassportTasks;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.RsaUtil;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Password login against the Tortatix passport: fetch login data, encrypt the password with the
 * returned public key, add a slider captcha when required, then log in.
 */
public class TortatixPassportAuthTasks {

    private static final String TAG = "TortatixPassportAuthTasks";
    /**
     * When true, each request gets the verifying-account action string and the login tasks are
     * built with setShowDialog(true).
     */
    private boolean showDialog;
    /**
     * Only passed on as the tasks' keep-activity setting.
     */
    private boolean cancelable;

    /**
     * Each method reads this again when it needs the activity instead of keeping a strong
     * reference.
     */
    final WeakReference<Activity> activityRef;

    public TortatixPassportAuthTasks(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Expects an already encrypted password and sends it with no captcha and no aiCap.
     */
    final void verifyPassport(final String username, final String password) {
        performPassportLogin(username, password, null, null);
    }

    final void verifyPassportWithCallback(final String username, final String password, final ResponseListener<ActivityWmPassport> callback) {
        performPassportLoginWithCallback(username, password, null, null, callback);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void authorize(final String username, final String password) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The username is the value fetchLoginData sends to the server.
        fetchLoginData(username, new TortatixAuthCallback() {
            @Override
            public void onDataReceived(final TortatixLoginData data) {
                if (!data.isNeedRand()) {
                    // When no captcha is needed, the password is encrypted with the returned
                    // public key and the login is sent right away.
                    verifyPassport(username, RsaUtil.encrypt(password, data.getPublicKey()));
                } else {
                    // The captcha dialog is built from the same login data.
                    SliderCaptchaDialogFragment f = SliderCaptchaDialogFragment.newInstance(activityRef.get(), data);
                    f.setCaptchaListener(new SliderCaptchaDialogFragment.SliderCaptchaListener() {
                        @Override
                        public void onResult(EcTicket ecTicket) {
                            ToastUtils.showShortToast(activity, ResourceUtil.getStringByName(activity, "lib_tips_captcha_verify_finish"));
                            // Ticket and code are joined with a semicolon; for example, ticket T1
                            // and code 42 give "T1;42".
                            String captcha = String.format("%s;%s", ecTicket.getTicket(), ecTicket.getEcCode());
                            // The password is encrypted only now, after the captcha, and the login
                            // data's aiCap is sent along.
                            performPassportLogin(username, RsaUtil.encrypt(password, data.getPublicKey()), captcha, data.getAiCap());
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling the captcha only logs and toasts; no login request is
                            // sent.
                            LogUtil.warn(TAG, "onTicketInvalid: ");
                            ToastUtils.showShortToast(activity, ResourceUtil.getStringByName(activity, "lib_tips_captcha_ticket_invalid"));
                        }
                    });
                    // The dialog is shown on the activity's framework fragment manager under a
                    // fixed tag.
                    f.show(activity.getFragmentManager(), "slider_captcha_dialog");
                }
            }

            @Override
            public void onFail(int code, String message) {
                // In this variant a failed fetch is only logged here and nothing is passed on.
                LogUtil.warn(TAG, "authorize onFail: code = " + code + "; message is " + message);
            }
        });
    }

    final void performPassportLogin(String username, String password, String captchaCode, String aiCap) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final String uname = username;
        final String pwd = password;
        final String captcha = captchaCode;

        // The supplier runs when the dispatcher asks for data and reads the client id from
        // SdkConfig at that moment, not when the builder is made.
        PassportRequest.Builder<LoginAccount> builder = new PassportRequest.Builder<LoginAccount>()
                .setDataSupplier(new PassportRequest.ResultSupplier<LoginAccount>() {
                    @Override
                    public BaseResult2<LoginAccount> getData() {
                        String clientId = String.valueOf(SdkConfig.getInstance().getClientId(activityRef.get()));
                        return new PassportApi(activity).loginWithPassword(uname, pwd, clientId, captcha, aiCap);
                    }
                })
                .setCallback(new PassportRequest.EmptyCallback<LoginAccount>() {
                    @Override
                    public void onSuccess(BaseResult2<LoginAccount> response) {
                        super.onSuccess(response);
                        // The logged-in account goes straight to AccountInfoLoginTask with this
                        // object's flags.
                        new AccountInfoLoginTask(activity, response.getResult())
                                .setKeepActivity(cancelable)
                                .setShowDialog(showDialog)
                                .executeTask();
                    }
                });
        // Without showDialog the request is sent with no action string.
        if (showDialog) {
            builder.setAction(ResourceUtil.getStringByName(activity, "lib_verifying_account_and_password"));
        }
        RequestDispatcher.getInstance().sendPassportRequest(activity, builder.build());
    }

    /**
     * Sends the same password request as performPassportLogin but does not log the user in;
     * results go to analytics and to callback, which may be null.
     */
    final void performPassportLoginWithCallback(String username, String password, String captchaCode, String aiCap, final ResponseListener<ActivityWmPassport> callback) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final String uname = username;
        final String pwd = password;
        final String captcha = captchaCode;
        PassportRequest.Builder<LoginAccount> builder = new PassportRequest.Builder<LoginAccount>()
                .setDataSupplier(new PassportRequest.ResultSupplier<LoginAccount>() {
                    @Override
                    public BaseResult2<LoginAccount> getData() {
                        String clientId = String.valueOf(SdkConfig.getInstance().getClientId(activityRef.get()));
                        return new PassportApi(activity).loginWithPassword(uname, pwd, clientId, captcha, aiCap);
                    }
                })
                .setCallback(new PassportRequest.EmptyCallback<LoginAccount>() {
                    @Override
                    public void onFailure(BaseResult2<LoginAccount> response) {
                        super.onFailure(response);
                        // The failure event carries the response code as errorCode before the
                        // caller is notified.
                        HashMap<String, String> params = ReportParams.buildContextUidParams(activity);
                        params.put("errorCode", String.valueOf(response.getCode()));
                        DfgaManager.getInstance().reportEvent2(activity, "validateTortatixPassportFail", params);
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<LoginAccount> response) {
                        super.onSuccess(response);
                        LoginAccount account = response.getResult();
                        HashMap<String, String> params = ReportParams.buildContextUidParams(activity);
                        // The success event carries the account's user id under the wanmeiuid key.
                        params.put("wanmeiuid", String.valueOf(account.getUserId()));
                        DfgaManager.getInstance().reportEvent2(activity, "validateTortatixPassportSuccess", params);
                        // The account's auth code and user id are exchanged for a passport, and
                        // callback is passed on as given, even if null.
                        PassportTasks.fetchPassportByCredentials(activity, account.getAuthCode(), String.valueOf(account.getUserId()), callback);
                    }
                });
        if (showDialog) {
            builder.setAction(ResourceUtil.getStringByName(activity, "lib_verifying_account_and_password"));
        }
        RequestDispatcher.getInstance().sendPassportRequest(activity, builder.build());
    }

    /**
     * Same flow as authorize, except that fetch failures reach callback and both login paths use
     * the callback variant; a captcha cancel still only logs and toasts.
     */
    public void authorizeWithCallback(final String username, final String password, final ResponseListener<ActivityWmPassport> callback) {
        final Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        fetchLoginData(username, new TortatixAuthCallback() {
            @Override
            public void onDataReceived(final TortatixLoginData data) {
                if (!data.isNeedRand()) {
                    // The callback is passed along so the direct login reports to the same
                    // listener.
                    verifyPassportWithCallback(username, RsaUtil.encrypt(password, data.getPublicKey()), callback);
                } else {
                    SliderCaptchaDialogFragment f = SliderCaptchaDialogFragment.newInstance(activityRef.get(), data);
                    f.setCaptchaListener(new SliderCaptchaDialogFragment.SliderCaptchaListener() {
                        @Override
                        public void onResult(EcTicket ecTicket) {
                            ToastUtils.showShortToast(activity, ResourceUtil.getStringByName(activity, "lib_tips_captcha_verify_finish"));
                            String captcha = String.format("%s;%s", ecTicket.getTicket(), ecTicket.getEcCode());
                            // After the captcha, the callback variant is called with the same
                            // listener.
                            performPassportLoginWithCallback(username, RsaUtil.encrypt(password, data.getPublicKey()), captcha, data.getAiCap(), callback);
                        }

                        @Override
                        public void onCancel() {
                            LogUtil.warn(TAG, "onTicketInvalid: ");
                            ToastUtils.showShortToast(activity, ResourceUtil.getStringByName(activity, "lib_tips_captcha_ticket_invalid"));
                        }
                    });
                    f.show(activity.getFragmentManager(), "slider_captcha_dialog");
                }
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.warn(TAG, "authorize onFail: code = " + code + "; message is " + message);
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        });
    }

    private void fetchLoginData(final String token, final TortatixAuthCallback callback) {
        // Returns without calling callback when the activity is gone, so the caller then gets
        // neither data nor failure.
        final Context context = activityRef.get();
        if (context == null) {
            return;
        }
        PassportRequest.Builder<TortatixLoginData> builder = new PassportRequest.Builder<TortatixLoginData>()
                .setDataSupplier(new PassportRequest.ResultSupplier<TortatixLoginData>() {
                    @Override
                    public BaseResult2<TortatixLoginData> getData() {
                        return new PassportApi(context).fetchLoginData(token);
                    }
                })
                .setCallback(new PassportRequest.EmptyCallback<TortatixLoginData>() {
                    @Override
                    public void onFailure(BaseResult2<TortatixLoginData> response) {
                        super.onFailure(response);
                        // A null response skips the callback, so the caller gets no failure notice
                        // in that case.
                        if (callback != null && response != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(BaseResult2<TortatixLoginData> response) {
                        super.onSuccess(response);
                        if (callback != null) {
                            // The result is passed without a null check; the data handlers above
                            // read it directly.
                            callback.onDataReceived(response.getResult());
                        }
                    }
                });
        if (showDialog) {
            // The data fetch uses the same action string as the password request.
            builder.setAction(ResourceUtil.getStringByName(context, "lib_verifying_account_and_password"));
        }
        RequestDispatcher.getInstance().sendPassportRequest(context, builder.build());
    }

    /**
     * Uses the activity passed in rather than the weak reference, and hands callback and both
     * flags to CallbackLoginTask.
     */
    public void bindAccount(Activity activity, String token, ResponseListener<Object> callback) {
        new CallbackLoginTask(activity, token)
                .setCallback(callback)
                .setKeepActivity(cancelable)
                .setShowDialog(showDialog)
                .executeTask();
    }

    /**
     * Receives the outcome of fetchLoginData: the login data on success, or the response code and
     * message on failure.
     */
    public interface TortatixAuthCallback {
        void onDataReceived(TortatixLoginData data);

        void onFail(int code, String message);
    }
}
