/*
 * Runs one API call in the background and routes its BaseResult2 by result code to toasts and
 * overridable hooks. Before the call, onPreExecute checks connectivity and, when enabled, shows a
 * loading dialog on a live Activity; tapping it cancels the task. After the call, onPostExecute
 * dismisses that dialog and dispatches the code: 0 goes to onSuccess3, failures go to onError, and
 * an invalid token, a redirect or a retry go to their own hooks. The Context is held weakly, so a
 * finished screen does not stay in memory and gets no callbacks. executeTask starts the call.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class BaseApiTask extends BaseAsyncTask<Object, Object, BaseResult2<?>> {
    public static final String TAG = "g";

    /**
     * Every use reads get() and checks for null, because the screen may be gone before the task
     * finishes.
     */
    protected WeakReference<Context> contextRef;

    private String dialogMessage;

    private boolean showDialog;

    private Dialog loadingDialog;

    /**
     * This flag is read only for result code 12004.
     */
    private boolean reloginOnFail = false;

    public BaseApiTask(Context context, String dialogMessage) {
        this(context, dialogMessage, true);
    }

    public BaseApiTask(Context context, String dialogMessage, boolean showDialog) {
        this(context, dialogMessage, showDialog, false);
    }

    /**
     * The shorter constructors pass showDialog true and reloginOnFail false.
     */
    public BaseApiTask(Context context, String dialogMessage, boolean showDialog, boolean reloginOnFail) {
        this.contextRef = new WeakReference<Context>(context);
        this.dialogMessage = dialogMessage;
        this.showDialog = showDialog;
        this.reloginOnFail = reloginOnFail;
    }

    /**
     * The setters return this so calls can be chained. showDialog must be set before execution,
     * because onPreExecute reads it.
     */
    public BaseApiTask setReloginOnFail(boolean reloginOnFail){
        this.reloginOnFail = reloginOnFail;
        return this;
    }

    public BaseApiTask setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    @Override
    protected void onPostExecute(BaseResult2<?> result) {
        // If the context has been collected, the method returns before dismissing the dialog, so
        // no hook or toast runs.
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        dismissDialog();
        // A null result shows the generic account error toast and calls no hook, not even onError.
        if (result == null) {
            showAccountError();
            return;
        }
        int code = result.getCode();
        if (code == -1) {
            LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_login_network_error"));
            onError(result);
        } else if (code == 0) {
            LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
            onSuccess3(result);
        } else if (code == 1) {
            LogUtil.debug(TAG, "HttpResponseCode.FAILED");
            showErrorMessage(result);
            onError(result);
        } else if (code == 302) {
            onRedirect(result);
        } else if (code == 10004) {
            LogUtil.debug(TAG, "HttpResponseCode.INVALID_TOKEN");
            // The relogin toast appears only while an account is logged in, but onAccountResume
            // and onInvalidToken run either way.
            if (CorePlatform.getInstance().getCurrentAccount(context) != null) {
                ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_login_error_and_relogin"));
            }
            CorePlatform.getInstance().onAccountResume(context);
            onInvalidToken(result);
        } else if (code == 10017) {
            LogUtil.debug(TAG, "HttpResponseCode.WEIBO_NOT_EXIT_OR_TOKEN_INVALID");
            onError(result);
        } else if(code == 12004){
            // With reloginOnFail false, code 12004 calls nothing at all, so subclasses get neither
            // onError nor onRetry.
            if(reloginOnFail){
                onRetry();
            }
        } else {
            // Any unlisted code, for example 500, shows the server message when there is one and
            // then calls onError.
            LogUtil.debug(TAG, "HttpResponseCode.default");
            showErrorMessage(result);
            onError(result);
        }
    }

    protected void onRetry() {
    }

    protected void onSuccess3(BaseResult2<?> result) {
    }

    protected void onError(BaseResult2<?> result) {
    }

    protected void onInvalidToken(BaseResult2<?> result) {
    }

    protected void onRedirect(BaseResult2<?> result) {
    }

    protected void showErrorMessage(BaseResult2<?> result) {
        Context context = contextRef.get();
        // A null or empty message shows no toast.
        if (context != null && result != null) {
            String message = result.getMessage();
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showLongToast(context, message + "");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        Context context = contextRef.get();
        if (context == null) {
            cancel(true);
        }
        // isNetworkUnavailable also cancels the task, so going offline stops both the dialog and
        // the background work.
        if (isNetworkUnavailable() || !showDialog) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (ActivityUtil.isActivityAlive(activity)) {
                // The dialog is built once per task and reused. Its click handler dismisses it,
                // cancels the task, and then lets subclasses react through onDialogDismissed.
                if (loadingDialog == null) {
                    loadingDialog = DialogUtils.showLoadingDialog(context, dialogMessage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingDialog.dismiss();
                            cancel(true);
                            onDialogDismissed();
                        }
                    });
                    if (loadingDialog != null) {
                        // The owner activity is recorded so that dismissDialog can check that it
                        // is still alive before dismissing.
                        loadingDialog.setOwnerActivity(activity);
                    }
                }
                showLoadingDialog();
            }
        }
    }

    protected void onDialogDismissed() {
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Dismissing a dialog whose activity has gone can throw, so the call is skipped in
            // that case and any exception is only printed.
            if (ActivityUtil.isActivityAlive(loadingDialog.getOwnerActivity())) {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void executeTask() {
        // The executor variant is only used from API 11 on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        } else {
            executeDefault();
        }
    }

    protected void showAccountError() {
        Context context = contextRef.get();
        if (context != null) {
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_login_account_error"));
        }
    }

    /**
     * The connectivity check has a side effect: it calls cancel(true) when the device is offline.
     */
    protected boolean isNetworkUnavailable() {
        if (!NetworkUtil2.getInstance(contextRef.get()).isConnected()) {
            cancel(true);
            return true;
        }
        return false;
    }

    protected void showLoadingDialog() {
        // Calling show on a dialog that is already visible is skipped.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }
}
