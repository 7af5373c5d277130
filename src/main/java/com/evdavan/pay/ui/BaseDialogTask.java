/*
 * Runs a request in the background behind an optional loading dialog and turns the response code
 * into toasts and subclass hooks. onPreExecute decides whether to show the dialog and startTask
 * launches the work. onPostExecute dismisses the dialog and dispatches on the result code to
 * onSuccess or onResult, which subclasses override. Code 10004 logs the user out through
 * EvdavanPayManager instead of calling either hook.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.pay.util.NetworkHelper;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;

public abstract class BaseDialogTask extends BaseAsyncTask<Object, Object, StandardBaseResult2<?>> {

    public static final String TAG = "i";
    private Context context;
    private String message;
    private Dialog progressDialog;
    private boolean cancelable;

    public BaseDialogTask(Context context, String message) {
        this(context, message, true);
    }

    public BaseDialogTask(Context context, String message, boolean cancelable) {
        this.context = context;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPostExecute(StandardBaseResult2<?> result) {
        // Without a context no toast can be shown, so the result is dropped here and the dialog is
        // not dismissed either.
        if (context == null) {
            return;
        }
        dismissDialog();
        // A null result gets the network toast and reaches neither onSuccess nor onResult.
        if (result == null) {
            showNetworkError();
        } else {
            int status = result.getCode();
            switch (status) {
                // Only code 0 reaches onSuccess. Codes 1, -1 and any unlisted code reach onResult
                // after a toast, and codes 1 and unlisted ones toast the server message.
                case 0:
                    LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
                    onSuccess(result);
                    break;
                case 1:
                    LogUtil.debug(TAG, "HttpResponseCode.FAILED");
                    showErrorMessage(result);
                    onResult(result);
                    break;
                case -1:
                    LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                    ToastUtils.showLongToast(context,
                            PayResources.getString(context, "BaseResultAsyncTask_netword_error"));
                    onResult(result);
                    break;
                // The toast appears only if a user was logged in, but logout and onInvalidToken
                // run in every case, and neither subclass hook is called.
                case 10004:
                    //user token 过期
                    if (EvdavanPayManager.getInstance(context).getUserInfo() != null) {
                        ToastUtils.showLongToast(context,
                                PayResources.getString(context, "BaseResultAsyncTask_invalid_token"));
                    }
                    EvdavanPayManager.getInstance(context).logout();
                    onInvalidToken(result);
                    break;
                default:
                    LogUtil.debug(TAG, "HttpResponseCode.default");
                    showErrorMessage(result);
                    onResult(result);
                    break;
            }
        }
    }

    protected void showErrorMessage(StandardBaseResult2<?> result) {
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showLongToast(context, result.getMessage());
        }
    }

    private void onInvalidToken(StandardBaseResult2<?> result) {

    }

    protected void onSuccess(StandardBaseResult2<?> result) {
    }

    protected void onResult(StandardBaseResult2<?> result) {
    }

    @Override
    protected void onPreExecute() {
        if (context == null) {
            cancel(true);
        }
        // checkNetwork returns true when the network is down and cancels the task itself. So the
        // dialog is built and shown only while connected and only for cancelable tasks, and a task
        // created with cancelable false never shows it.
        if (!checkNetwork() && cancelable) {
            if (progressDialog == null) {
                // Tapping the dialog's cancel control dismisses it, cancels the task and then
                // calls onDialogCancel for the subclass.
                progressDialog = DialogUtils.showLoadingDialog(context, message, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        progressDialog.dismiss();
                        cancel(true);
                        onDialogCancel();
                    }
                });
                if (progressDialog != null) {
                    // The context must be an Activity here because of this cast, and dismissDialog
                    // later reads this owner activity.
                    progressDialog.setOwnerActivity((Activity) context);
                }
            }
            showDialog();
        }
    }

    protected void onDialogCancel() {
    }

    protected void dismissDialog() {

        // The dismiss is skipped when the owner activity is missing or finishing.
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity activity = progressDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    public void startTask() {
        // From API 11 the task goes to the shared thread pool so several tasks can run side by
        // side, and older platforms use execute().
        if (Build.VERSION.SDK_INT >= 11) {
            executeOnExecutor(THREAD_POOL_EXECUTOR, new Object[0]);
        } else {
            execute();
        }
    }

    protected void showNetworkError() {

        ToastUtils.showLongToast(context, PayResources.getString(context, "lib_pay_error_check_net_and_restart"));
    }

    protected boolean checkNetwork() {
        boolean disconnected = !NetworkHelper.getInstance(context).checkNetwork();
        if (disconnected) {

            cancel(true);
        }
        return disconnected;
    }

    protected void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
