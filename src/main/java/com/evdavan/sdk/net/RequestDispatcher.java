/*
 * Starts asynchronous requests from a process-wide singleton and routes each result to a
 * caller-supplied callback. Each send method checks its arguments and asks NetworkUtil2 whether a
 * network is available. It then either starts a task or reports onNoNetwork at once. The tasks
 * derive from BaseRequestTask, which holds the Context weakly, may show a loading dialog before
 * work, and offers dismiss, error and execute helpers. Subclasses fetch a BaseResult2 from the
 * request's supplier and switch on its code. A request's success listener is the data supplier,
 * and its failure listener is the callback used for every outcome, success included.
 */
package com.evdavan.sdk.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdavan.pay.net.BaseAsyncTask;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.net.passport.PassportRequest;
import com.evdavan.sdk.net.passport.PassportRequestTask;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DialogUtils;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ToastUtils;

import java.lang.ref.WeakReference;

public class RequestDispatcher {

    private static final String TAG = "l";
    /**
     * Built eagerly as the sole instance; the private constructor keeps any other from being made.
     */
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Same as sendRequestWithToast with server error toasts turned on.
     */
    public void sendRequest(Context context, ApiRequest task) {
        sendRequestWithToast(context, task, true);
    }

    /**
     * Throws IllegalArgumentException for a null context or request. With a network, a
     * GeneralRequestTask is started and showToast decides whether server error messages are
     * toasted. Without one, only onNoNetwork runs, and only if a callback is set, so no task,
     * dialog or onFinish2 follows.
     */
    public void sendRequestWithToast(Context context, ApiRequest task, boolean showToast) {
        if (context == null || task == null) {
            throw new IllegalArgumentException("params is null");
        }
        NetworkUtil2 networkUtil2 = NetworkUtil2.getInstance(context);
        if (networkUtil2.isNetworkAvailable()) {
            new GeneralRequestTask(context, task, showToast).execute();
        } else {
            RequestCallback requestCallback = task.getFailureListener();
            if (requestCallback != null) {
                requestCallback.onNoNetwork();
            }
        }
    }

    /**
     * Same network gate as sendRequestWithToast, but it runs a PassportRequestTask, whose callback
     * is a PassportRequest.Callback2.
     */
    public void sendPassportRequest(Context context, PassportRequest params) {
        if (context == null || params == null) {
            throw new IllegalArgumentException("params is null");
        }
        NetworkUtil2 networkUtil2 = NetworkUtil2.getInstance(context);
        if (networkUtil2.isNetworkAvailable()) {
            new PassportRequestTask(context, params).execute();
        } else {
            RequestCallback requestCallback = params.getFailureListener();
            if (requestCallback != null) {
                requestCallback.onNoNetwork();
            }
        }
    }

    /**
     * Same gate again, handing the request to an OpenApiAsyncTask.
     */
    public void sendApiRequest(Context context, BaseRequest params) {
        if (context == null || params == null) {
            throw new IllegalArgumentException("params is null");
        }
        NetworkUtil2 networkUtil2 = NetworkUtil2.getInstance(context);
        if (networkUtil2.isNetworkAvailable()) {
            new OpenApiAsyncTask(context, params).execute();
        } else {
            RequestCallback requestCallback = params.getFailureListener();
            if (requestCallback != null) {
                requestCallback.onNoNetwork();
            }
        }

    }

    /**
     * Reached for code 10004. The re-login toast shows only while an account is current, but
     * onAccountResume runs either way.
     */
    private void handleInvalidToken(Context context) {
        if (CorePlatform.getInstance().getCurrentAccount(context) != null) {
            ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_login_error_and_relogin"));
        }
        CorePlatform.getInstance().onAccountResume(context);
    }


    /**
     * Method-free common supertype of this ResultSupplier and PassportRequest.ResultSupplier.
     */
    public interface ResultMarker {

    }

    /**
     * Called from doInBackground of GeneralRequestTask; a null return is treated there as a
     * network error.
     */
    public interface ResultSupplier<T> extends ResultMarker {

        BaseResult2<T> getResult();

    }

    /**
     * Callback for GeneralRequestTask. For a non-null result whose code is not -1, exactly one of
     * onSuccess, onFailure or onInvalidToken runs, and shouldShowError can veto the server-message
     * toast.
     */
    public interface ResponseCallback<T> extends RequestCallback {

        void onSuccess(BaseResult2<T> result);

        void onFailure(BaseResult2<T> result);

        void onInvalidToken(BaseResult2<T> result);

        boolean shouldShowError(BaseResult2<T> result);
    }

    /**
     * Hooks shared by both callback kinds: onStart before work, onFinish2 at the end of
     * onPostExecute, and onRetry when the loading dialog's click listener fires. When
     * isLoadingDisabled returns true, the task is cancelled before it starts.
     */
    public interface RequestCallback {

        void onNetworkError();

        void onNoNetwork();

        boolean isLoadingDisabled();

        void onStart();

        void onFinish2();

        void onRetry();
    }

    public abstract static class BaseRequestTask
            extends BaseAsyncTask<Object, Object, Object> {

        /**
         * Weak, so a pending task does not keep an Activity reachable; once it is cleared,
         * onPostExecute returns without any callback.
         */
        protected WeakReference<Context> contextRef;

        protected BaseRequest params;
        /**
         * Created once per task and reused by showLoading; it stays null when the request has no
         * name or the context is not a valid Activity.
         */
        private Dialog loadingDialog;

        public BaseRequestTask(Context context, BaseRequest params) {
            contextRef = new WeakReference<Context>(context);
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            Context context = contextRef.get();
            // A cleared context, or a callback that disables loading, cancels the task here. So
            // isLoadingDisabled turns off the request itself, not just the dialog, and onStart is
            // then not called.
            if (context == null || (params.getFailureListener() != null
                    && params.getFailureListener().isLoadingDisabled())) {
                cancel(true);
                return;
            }

            if (params.getFailureListener() != null) {
                params.getFailureListener().onStart();
            }

            // A non-empty name is both the dialog's text and the switch for showing it; it also
            // needs a live Activity.
            if (!TextUtils.isEmpty(params.getName()) && context instanceof Activity
                    && ActivityUtil.isActivityValid((Activity) context)) {
                if (loadingDialog == null) {
                    // Clicking hides the dialog, cancels the task and asks the caller to retry
                    // through onRetry.
                    loadingDialog = DialogUtils.showLoadingDialog(context, params.getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissLoading();

                            cancel(true);

                            if (params.getFailureListener() != null) {
                                params.getFailureListener().onRetry();
                            }
                        }
                    });
                }
                showLoading();
            }
        }

        protected void dismissLoading() {
            Context context = contextRef.get();
            // Dismissal is skipped for a destroyed Activity; a cleared or non-Activity context
            // only logs an error.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (context instanceof Activity) {
                    if (ActivityUtil.isActivityValid((Activity) context)) {
                        loadingDialog.dismiss();
                    }
                } else {
                    Log.e(TAG, "---------------Error! Dialog's mContext is not an Activity!----------------------");
                }
            }
        }

        public void execute() {
            // From HONEYCOMB on, tasks go to THREAD_POOL_EXECUTOR; older systems use
            // executeDefault.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(THREAD_POOL_EXECUTOR);
            } else {
                executeDefault();
            }
        }

        /**
         * Toasts the network error text while the context is still there, then calls
         * onNetworkError even if it is not.
         */
        protected void handleNetworkError() {
            Context context = contextRef.get();
            if (context != null) {
                ToastUtils.showLongToast(context, CommonUtils.getString(context, "lib_login_network_error"));
            }

            if (params.getFailureListener() != null) {
                params.getFailureListener().onNetworkError();
            }
        }

        protected void showLoading() {
            // Keeps an already visible dialog from being shown a second time.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }

    }

    /**
     * Non-static, so it can call the outer instance's private handleInvalidToken.
     */
    private class GeneralRequestTask extends BaseRequestTask {

        /**
         * Set from sendRequestWithToast; it gates only the server-message toast in showError, not
         * the network-error toast.
         */
        private final boolean showErrorToast;

        public GeneralRequestTask(Context context, ApiRequest params, boolean showToast) {
            super(context, params);
            this.showErrorToast = showToast;
        }

        @Override
        protected Object doInBackground(Object... params0) {
            if (params.getSuccessListener() != null) {
                // The success listener must implement this ResultSupplier rather than the passport
                // one for the cast to succeed.
                ResultSupplier task = (ResultSupplier) params.getSuccessListener();
                return task.getResult();
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            Context context = contextRef.get();
            // With the context gone nothing else happens: the dialog is not dismissed and no
            // callback runs.
            if (context == null) {
                return;
            }
            dismissLoading();

            // A null result counts as a network error and is still followed by onFinish2.
            if (obj == null) {
                handleNetworkError();
                if (params.getFailureListener() != null) {
                    params.getFailureListener().onFinish2();
                }
                return;
            }
            BaseResult2 result = (BaseResult2) obj;
            // For example, code 10004 toasts the re-login text if an account is current, calls
            // onAccountResume, then onInvalidToken, and finally onFinish2 below. Code 1 and any
            // unlisted code share the same path.
            switch (result.getCode()) {
                case -1:
                    LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                    handleNetworkError();
                    break;

                case 0:
                    LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
                    if (params.getFailureListener() != null) {
                        // The failure listener must be a ResponseCallback for these casts; it
                        // receives the success result too.
                        ResponseCallback callback = (ResponseCallback) params.getFailureListener();
                        callback.onSuccess(result);
                    }
                    break;

                case 10004:
                    LogUtil.debug(TAG, "HttpResponseCode.INVALID_TOKEN");
                    handleInvalidToken(context);
                    if (params.getFailureListener() != null) {
                        ResponseCallback callback = (ResponseCallback) params.getFailureListener();
                        callback.onInvalidToken(result);
                    }
                    break;

                case 1:
                    LogUtil.debug(TAG, "HttpResponseCode.FAILED");
                    showError(result);
                    if (params.getFailureListener() != null) {
                        ResponseCallback callback = (ResponseCallback) params.getFailureListener();
                        callback.onFailure(result);
                    }
                    break;

                default:
                    LogUtil.debug(TAG, "HttpResponseCode.default");
                    showError(result);
                    if (params.getFailureListener() != null) {
                        ResponseCallback callback = (ResponseCallback) params.getFailureListener();
                        callback.onFailure(result);
                    }
                    break;
            }

            // Runs after every branch of the switch.
            if (params.getFailureListener() != null) {
                params.getFailureListener().onFinish2();
            }
        }

        /**
         * The callback's veto is checked first. Then a toast shows only when the message is
         * non-empty and showErrorToast is set; with no callback, only the message and the flag
         * decide.
         */
        protected void showError(BaseResult2<?> result) {
            if (params.getFailureListener() != null) {
                ResponseCallback callback = (ResponseCallback) params.getFailureListener();
                if (!callback.shouldShowError(result)) {
                    return;
                }
            }
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            if (result != null && !TextUtils.isEmpty(result.getMessage()) && showErrorToast) {
                ToastUtils.showLongToast(context, result.getMessage());
            }
        }

    }

    /**
     * A ResponseCallback whose hooks do nothing, which never disables loading and always allows
     * error toasts, so subclasses override only the hooks they need.
     */
    public static class EmptyResponseCallback<T> implements RequestDispatcher.ResponseCallback<T> {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(BaseResult2<T> result) {
        }

        @Override
        public void onFailure(BaseResult2<T> result) {
        }

        @Override
        public void onInvalidToken(BaseResult2<T> result) {
        }

        @Override
        public void onFinish2() {
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onNoNetwork() {
        }

        @Override
        public void onNetworkError() {
        }

        @Override
        public boolean isLoadingDisabled() {
            return false;
        }

        @Override
        public boolean shouldShowError(BaseResult2<T> result) {
            return true;
        }

    }

}
