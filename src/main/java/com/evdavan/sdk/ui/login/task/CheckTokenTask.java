/*
 * Checks a saved user id and token and routes the user according to the server's answer.
 * doInBackground calls autoLoginWithCache when autoRetry is set (the default) and autoLogin
 * otherwise. onPreExecute may show a cancellable loading dialog, and onPostExecute dismisses it
 * and picks the next step: terms screen, forced phone binding, the listener's onNeedLogin, or
 * onFail2. The setters, showLoading and flag must be set before execute, because onPreExecute and
 * doInBackground read them.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.PrivacyAccount;
import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.net.ApiRequest;
import com.evdavan.sdk.net.OpenApiDownloader;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * 登陆，自动登陆／token登陆底层调用
 */
public class CheckTokenTask extends BaseAsyncTask<Integer, Integer, BaseResult2<PrivacyAccount>> {
    private static final String TAG = "CheckTokenTask";
    /**
     * Held weakly so a finished Activity can be collected while the request runs, and each
     * callback re-reads it.
     */
    private final WeakReference<Context> contextRef;
    private final long userId;
    private final String token;
    /**
     * Created lazily in onPreExecute. It stays null when showLoading is false or the context is
     * not a live Activity.
     */
    private Dialog loadingDialog;
    /**
     * Starts true, which selects the cached auto-login path in doInBackground.
     */
    private boolean autoRetry;
    /**
     * Dialog text, which falls back to the lib_auto_logining resource when unset.
     */
    private String userName;
    /**
     * 是否显示绑定页面
     */
    private boolean showBindPage;
    /**
     * 是否显示加载框
     */
    private boolean showLoading = true;

    /**
     * Passed only to autoLoginWithCache, so it has no effect when autoRetry is false.
     */
    private boolean flag;

    private CheckTokenListener listener;
    /**
     * Chains to the other constructor first, so its defaults (showBindPage and autoRetry true)
     * still apply here.
     */
    public CheckTokenTask(Context context, long userId, String token, boolean showLoading, boolean flag, CheckTokenListener listener) {
        this(context, userId, token);
        this.showLoading = showLoading;
        this.flag = flag;
        this.listener = listener;
    }

    /**
     * Without a listener, onNeedLogin and onFail2 outcomes reach no one.
     */
    public CheckTokenTask(Context context, long userId, String token) {
        showBindPage = true;
        autoRetry = true;
        contextRef = new WeakReference<>(context);
        this.userId = userId;
        this.token = token;
    }

    @Override
    protected BaseResult2<PrivacyAccount> doInBackground(Integer... params) {
        Context context = contextRef.get();
        if (context != null) {
            // For example, a task whose autoRetry was set false calls autoLogin, and flag is not
            // sent at all.
            if (autoRetry) {
                return LoginManager2.getInstance().autoLoginWithCache(context, userId, token, flag);
            } else {
                return LoginManager2.getInstance().autoLogin(context, userId, token);
            }
        }
        // A null result here makes onPostExecute skip every branch.
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        // The loadingDialog == null check stops a second call from building another dialog.
        if (context != null && loadingDialog == null && showLoading) {
            userName = (userName == null) ? ResourceUtil.getStringByName(context, "lib_auto_logining") : userName;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (ActivityUtil.isActivityAlive(activity)) {
                    // The cancel button dismisses the dialog and then cancels the task with
                    // mayInterruptIfRunning set to true.
                    loadingDialog = DialogUtils.showLoadingDialog(activity, userName, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingDialog.dismiss();
                            cancel(true);
                        }
                    });
                }
            }
            // The dialog is shown only when the helper returned one that is not already visible.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void dismissLoading() {
        // Dismissing only while the Activity is alive avoids touching a destroyed window, and the
        // catch absorbs any remaining failure.
        if (loadingDialog != null && loadingDialog.isShowing() && ActivityUtil.isActivityAlive((Activity) contextRef.get())) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(BaseResult2<PrivacyAccount> result) {
        super.onPostExecute(result);
        Context context = contextRef.get();
        if (context != null && result != null) {
            dismissLoading();
            // Code 0 is success, and any other code goes to onFail2 with the full result.
            if (result.getCode() == 0) {
                LogUtil.debug(TAG, "token login success");

                final PrivacyAccount privacy = result.getResult();
                // A success with no payload is treated as needing a normal login.
                if (privacy == null) {
                    if (listener != null) {
                        listener.onNeedLogin();
                    }
                    return;
                }

                // When the agreement value is 2, the terms screen opens. The config callback is
                // registered before startTerms so that its onCancel can continue with onTokenValid
                // using the captured privacy object, while onReady does nothing.
                if (privacy.getPrivacyAgreement() == 2) {
                    // 不接受协议
                    CorePlatform.getInstance().setConfigCallback(new CorePlatform.LoginStepCallback() {
                        @Override
                        public void onReady() {
                        }

                        @Override
                        public void onCancel() {
                            onTokenValid(userId, token, privacy);
                        }
                    });
                    ActivityPersonCenter.startTerms(context, 0);
                } else if (privacy.getAccount() != null) {
                    Account account = privacy.getAccount();
                    // An account that needs no mobile binding ends here with no listener call.
                    if (account.isNeedBindMobile()) {
                        // token 登陆要强制绑定手机号
                        ActivityPersonCenter.startForcedBind(context, account, true, showBindPage);
                    }
                } else if (listener != null) {
                    // 需要走正常登陆流程
                    listener.onNeedLogin();
                }
            } else if (listener != null) {
                listener.onFail2(result);
            }
        }
    }

    /**
     * 上报token合法
     *
     * @param userId  userId
     * @param token   token
     * @param privacy privacy
     */
    private void onTokenValid(long userId, String token, final PrivacyAccount privacy) {
        // Reports the valid token through reportSource. In onFinish2 it repeats the same
        // bind-or-login decision that onPostExecute makes, reading showBindPage and listener at
        // that later time.
        final Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // The worker builds a new downloader for each call and captures the context directly for
        // the lifetime of the request.
        ApiRequest request = new ApiRequest.Builder()
                .withWorker(new RequestDispatcher.ResultSupplier() {
                    @Override
                    public BaseResult2 getResult() {
                        OpenApiDownloader openApiDownloader = new OpenApiDownloader(context);
                        return openApiDownloader.reportSource(userId, token, 1);
                    }
                })
                .withCallback(new RequestDispatcher.EmptyResponseCallback() {
                    @Override
                    public void onFinish2() {
                        super.onFinish2();
                        if (privacy.getAccount() != null) {
                            Account account = privacy.getAccount();
                            if (account.isNeedBindMobile()) {
                                // token 登陆要强制绑定手机号
                                ActivityPersonCenter.startForcedBind(context, account,
                                        true, showBindPage);
                            }
                        } else if (listener != null) {
                            // 需要走正常登陆流程
                            listener.onNeedLogin();
                        }
                    }
                }).build();
        RequestDispatcher.getInstance().sendRequest(context, request);
    }

    /**
     * Read when the forced-bind screen opens, after the request returns.
     */
    public void setShowBindPage(boolean showBindPage) {
        this.showBindPage = showBindPage;
    }

    /**
     * Read in doInBackground, so it must be set before execute.
     */
    public void setAutoRetry(boolean autoRetry) {
        this.autoRetry = autoRetry;
    }

    /**
     * Read only in onPreExecute, so a later call no longer changes the dialog text.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * onNeedLogin fires when the server accepts the token but returns no payload or no account;
     * onFail2 fires on any non-zero code.
     */
    public interface CheckTokenListener {
        void onNeedLogin();

        void onFail2(BaseResult2<PrivacyAccount> result);

    }

}
