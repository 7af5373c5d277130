/*
 * Runs an ApiRequest on a background task and delivers its outcome to callbacks on the UI side.
 * execute checks connectivity first; when offline it calls onNetworkError and stops. Otherwise a
 * RequestTask works in three steps. onPreExecute may show a loading dialog. doInBackground asks
 * the request's ResultProvider for a result. onPostExecute dismisses the dialog and branches on
 * the result code to toasts, logout and the ResultCallback methods, then calls onFinish for any
 * non-null result. The task holds its Context weakly, so a result arriving after the screen is
 * gone is dropped unless the request allows running without a context.
 */
package com.evdavan.pay.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.util.NetworkHelper;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * Singleton with no per-request fields, so the one shared instance can serve every caller.
 */
public class RequestManager {

    private static final String TAG = "k";

    private static final RequestManager INSTANCE = new RequestManager();

    private RequestManager() {
    }

    public static final RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * Throws IllegalArgumentException when either argument is null. With no network the task is
     * never created: only onNetworkError fires, so onStart and onFinish are not called and no
     * dialog appears.
     */
    public void execute(Context context, ApiRequest apiRequest) {
        if (context == null || apiRequest == null) {
            throw new IllegalArgumentException("params is null");
        }
        if (!NetworkHelper.getInstance(context).checkNetwork()) {
            if (apiRequest.getCallback() != null) {
                apiRequest.getCallback().onNetworkError();
            }
            return;
        }
        new RequestTask(context, apiRequest).start();
    }

    public interface RequestProvider {
    }

    /**
     * doInBackground casts whatever provider the request holds to this type, so a provider that
     * does not implement ResultProvider makes the task throw ClassCastException.
     */
    public interface ResultProvider<T> extends RequestProvider {
        StandardBaseResult2<T> provideResult();
    }

    public class RequestTask
            extends BaseAsyncTask<Object, Object, StandardBaseResult2> {

        /**
         * Held weakly so a running task does not keep its screen alive; each use calls get() again
         * and handles null.
         */
        protected WeakReference<Context> contextRef;
        private Dialog loadingDialog;
        protected RequestConfig params;

        public RequestTask(Context context, RequestConfig params) {
            this.contextRef = new WeakReference<>(context);
            this.params = params;
        }

        /**
         * Without a callback the toast is always shown; a callback whose isErrorToastEnabled
         * returns false suppresses it. A non-empty server message gets a long toast; otherwise a
         * short toast shows a generic localized string.
         */
        protected void showErrorToast(StandardBaseResult2<?> result) {
            if (params.getCallback() != null) {
                if (!params.getCallback().isErrorToastEnabled()) {
                    return;
                }
            }
            if (contextRef.get() == null) {
                return;
            }
            Context context = contextRef.get();
            if (!TextUtils.isEmpty(result.getMessage())) {
                ToastUtils.showLongToast(context, result.getMessage());
            } else {
                ToastUtils.showShortToast(context, ResourceUtil.getString4(context, "lib_pay_is_request_failed"));
            }
        }

        @Override
        protected StandardBaseResult2 doInBackground(Object... objects) {
            // A missing provider yields null, which onPostExecute treats like a network failure.
            if (params.getProvider() != null) {
                return ((ResultProvider) params.getProvider()).provideResult();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            Context context = contextRef.get();
            // Cancels before onStart when the context is already gone or the callback reports
            // isDialogDisabled, so such a request never reaches onStart.
            if (context == null || (params.getCallback() != null && params.getCallback().isDialogDisabled())) {
                cancel(true);
                return;
            }
            if (params.getCallback() != null) {
                params.getCallback().onStart();
            }
            // A dialog is used when loading is requested or a loading message is given. Any dialog
            // kept from an earlier run is dismissed and dropped first, so only one is tracked.
            if (params.isShowLoading() || !TextUtils.isEmpty(params.getLoadingMessage())) {
                if (loadingDialog != null) {
                    try {
                        dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadingDialog = null;
                }
                loadingDialog = DialogUtils.showLoadingDialog(
                        context,
                        params.getLoadingMessage(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                cancel(true);
                                if (params.getCallback() != null) {
                                    params.getCallback().onCancel();
                                }
                            }
                        }
                );
                showDialog();
            }
        }

        /**
         * Dismisses only when the context is a still-valid Activity. With any other context,
         * including a collected one, the dialog is left as is and an error is logged.
         */
        protected void dismissDialog() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                Context context = contextRef.get();
                if (context instanceof Activity) {
                    if (ActivityUtil.isActivityValid((Activity) context)) {
                        loadingDialog.dismiss();
                    }
                } else {
                    Log.e(TAG, "---------------Error! Dialog's context is not an Activity!----------------------");
                }
            }
        }

        /**
         * Uses DEFAULT_EXECUTOR from API 11 onward and plain execute() below that.
         */
        public void start() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(DEFAULT_EXECUTOR);
            } else {
                execute();
            }
        }

        /**
         * Reports the failure through the callback's onLoginExpired. If the context is still
         * alive, it also shows a long network-error toast.
         */
        protected void showNetworkError() {
            if (params.getCallback() != null) {
                params.getCallback().onLoginExpired();
            }
            if (contextRef.get() == null) {
                return;
            }
            Context context = contextRef.get();
            ToastUtils.showLongToast(context, PayResources.getString(context, "BaseResultAsyncTask_netword_error"));
        }

        /**
         * Exceptions thrown by show() are logged rather than propagated.
         */
        protected void showDialog() {
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                LogUtil.warnWithThrowable(TAG, "showDialog: ", e);
            }
        }

        @Override
        protected void onPostExecute(StandardBaseResult2 result) {
            Context context = contextRef.get();
            // With the context gone the result is dropped, without onFinish, unless
            // isRunWithoutContext is set. In that case context stays null, and later steps check
            // it before using it.
            if (context == null) {
                if (!params.isRunWithoutContext()) {
                    return;
                }
                LogUtil.warn(TAG, "onPostExecute: ignore context is null");
            }
            dismissDialog();
            // A null result ends here, so onFinish is skipped.
            if (result == null) {
                showNetworkError();
                return;
            }
            // -1 takes the network-error path and 0 goes to onResult. 1 and every unlisted code
            // toast the message and go to onSuccess; 10004 logs the user out and goes to
            // onFailure. For example, code 5 shows its message and then reaches onSuccess. The
            // casts mean the callback must be a ResultCallback for every code except -1.
            switch (result.getCode()) {
                case -1:
                    LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                    showNetworkError();
                    break;
                case 0:
                    LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
                    if (params.getCallback() != null) {
                        ((ResultCallback) params.getCallback()).onResult(result);
                    }
                    break;
                case 1:
                    LogUtil.debug(TAG, "HttpResponseCode.FAILED");
                    showErrorToast(result);
                    if (params.getCallback() != null) {
                        ((ResultCallback) params.getCallback()).onSuccess(result);
                    }
                    break;
                case 10004:
                    LogUtil.debug(TAG, "HttpResponseCode.INVALID_TOKEN");
                    // The invalid-token toast appears only while user info is held, but logout
                    // runs whenever a context exists.
                    if (context != null) {
                        if (EvdavanPayManager.getInstance(context).getUserInfo() != null) {
                            ToastUtils.showLongToast(context, PayResources.getString(context, "BaseResultAsyncTask_invalid_token"));
                        }
                        EvdavanPayManager.getInstance(context).logout();
                    }
                    if (params.getCallback() != null) {
                        ((ResultCallback) params.getCallback()).onFailure(result);
                    }
                    break;
                default:
                    LogUtil.debug(TAG, "HttpResponseCode.default");
                    showErrorToast(result);
                    if (params.getCallback() != null) {
                        ((ResultCallback) params.getCallback()).onSuccess(result);
                    }
                    break;
            }
            // Reached for every non-null result that passed the context check, after the
            // code-specific callback.
            if (params.getCallback() != null) {
                params.getCallback().onFinish();
            }
        }
    }

    /**
     * Lifecycle hooks around one request. isDialogDisabled returning true makes onPreExecute
     * cancel the task, and isErrorToastEnabled returning false silences failure toasts.
     */
    public static interface RequestCallback {

        void onStart();

        void onFinish();

        void onCancel();

        void onNetworkError();

        void onLoginExpired();

        boolean isDialogDisabled();

        boolean isErrorToastEnabled();

    }

    public static interface ResultCallback<T> extends RequestCallback {

        void onSuccess(StandardBaseResult2<T> result);

        void onFailure(StandardBaseResult2<T> result);

        void onResult(StandardBaseResult2<T> result);

    }

    /**
     * No-op base to override selectively. Its defaults allow the dialog and keep failure toasts
     * on.
     */
    public static class EmptyResultCallback<T> implements ResultCallback<T> {

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(StandardBaseResult2<T> result) {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(StandardBaseResult2<T> result) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onResult(StandardBaseResult2<T> result) {

        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onLoginExpired() {

        }

        @Override
        public boolean isDialogDisabled() {
            return false;
        }

        @Override
        public boolean isErrorToastEnabled() {
            return true;
        }
    }
}
