/*
 * Runs one network call off the main thread and reports its outcome through callback methods.
 * request checks that a network is available and starts a new ResultTask. The task's pre-execute
 * step may cancel the call or show a loading dialog, and its background step asks the listener, as
 * an ApiCall, for a BaseResult. Its post-execute step dismisses the dialog and picks a callback by
 * result code. The task's context, config and dialog are shared across these three steps.
 */
package com.evdavan.sdk.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.ChunkedByteArrayStream;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;

public class NetworkRequester {
    private static final String TAG = "j";
    /**
     * Created eagerly when the class loads, so every caller of getInstance gets this same object.
     */
    private static final NetworkRequester instance = new NetworkRequester();

    private NetworkRequester() {
    }

    public static final NetworkRequester getInstance() {
        return instance;
    }

    /**
     * Throws on a null context or request. With no network, only onNoNetwork is called: no task
     * starts, so onStart and onEnd never fire.
     */
    public final void request(Context context, NetworkRequest request, boolean showErrorToast) {
        if (context == null || request == null) {
            throw new IllegalArgumentException("params is null");
        }

        if (!NetworkUtil.getInstance(context).isNetworkAvailable()) {
            if (request.getCallback() != null) {
                request.getCallback().onNoNetwork();
            }
            return;
        }

        new ResultTask(context, request, showErrorToast).execute();
    }

    public interface ApiMarker {
    }

    public interface ApiCall extends ApiMarker {
        BaseResult onExecuteEvdavanNetworkInterface();
    }

    /**
     * Has no-op callbacks for subclasses to override. isShowError returns true, so server messages
     * may be toasted, and onPreIntercept returns false, so requests go ahead.
     */
    public static class DefaultCallback implements ResponseCallback {

        @Override
        public boolean isShowError(BaseResult result) {
            return true;
        }

        @Override
        public void onSuccess(BaseResult result) {

        }

        @Override
        public void onTokenInvalid(BaseResult result) {

        }

        @Override
        public void onFail(BaseResult result) {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onStart() {

        }

        @Override
        public boolean onPreIntercept() {
            return false;
        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onNoNetwork() {

        }

        @Override
        public void onStopLoading() {

        }
    }


    /**
     * A non-static inner class, so each task holds a reference to the NetworkRequester that
     * created it.
     */
    public abstract class BaseRequestTask extends AsyncTask<Object, Object, Object> {
        protected Context context;
        protected RequestConfig config;

        public BaseRequestTask(Context context, RequestConfig config) {
            this.context = context;
            this.config = config;
        }

        @Override
        protected void onPreExecute() {
            // Cancelling here stops the task before doInBackground runs, so onPostExecute and
            // onEnd are not reached. When context is null, the callback is never consulted.
            if (context == null || (config.getCallback() != null && config.getCallback().onPreIntercept())) {
                cancel(true);
                return;
            }

            if (config.getCallback() != null) {
                config.getCallback().onStart();
            }

            // A dialog is shown only when the config has a non-empty tag, which is passed to the
            // dialog factory.
            if (!TextUtils.isEmpty(config.getTag())) {
                if (loadingDialog == null) {
                    loadingDialog = ChunkedByteArrayStream.showLoadingDialog(context, config.getTag(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            cancel(true);
                            if (config.getCallback() != null) {
                                config.getCallback().onStopLoading();
                            }
                        }
                    });
                }

                // Shows the dialog just built, or re-shows a kept dialog that is hidden.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        }

        /**
         * Stays null until a tagged request first builds a dialog, and is then kept for this task.
         */
        private Dialog loadingDialog;

        /**
         * Dismisses the dialog only when the context is an Activity that is not finishing. Any
         * other context leaves the dialog showing and only logs.
         */
        protected final void dismissDialog() {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    Log.e(TAG, "---------------Error! Dialog's mContext is not an Activity!----------------------");
                }
            }
        }

        /**
         * Shows the network-error toast whatever showErrorToast or isShowError say, then calls
         * onNetworkError.
         */
        protected final void showNetworkError() {
            WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_login_network_error"));
            if (config.getCallback() != null) {
                config.getCallback().onNetworkError();
            }
        }

        public final void execute() {
            // Uses the shared thread pool, so several requests can run at once instead of queuing
            // one after another.
            executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    public final class ResultTask extends BaseRequestTask {
        /**
         * Affects only toasts of server messages in showErrorMessage, not network-error toasts.
         */
        private boolean showErrorToast;

        public ResultTask(Context context, NetworkRequest request, boolean showErrorToast) {
            // The NetworkRequest is handed on as the task's RequestConfig.
            super(context, request);
            this.showErrorToast = showErrorToast;
        }

        @Override
        protected final Object doInBackground(Object... params) {
            if (config.getListener() != null) {
                // The listener must implement ApiCall, because it is cast before the call. This
                // call runs on the background thread.
                return ((ApiCall) config.getListener()).onExecuteEvdavanNetworkInterface();
            }
            // A null return here is handled after execution as a network error.
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (context == null) {
                return;
            }

            dismissDialog();

            // A null result takes the same path as code -1, and also gets onEnd.
            if (result == null) {
                showNetworkError();
                if (config.getCallback() != null) {
                    config.getCallback().onEnd();
                }
                return;
            }

            BaseResult<?> res = (BaseResult<?>) result;
            // Codes handled here: -1 is a network error, 0 is success, 10004 is an invalid token,
            // and 1 or any other code is a failure. onEnd follows every branch, as it does the
            // null-result path above.
            switch (res.getCode()) {
                // A network error calls onNetworkError through showNetworkError, not onFail.
                case -1:
                    Logger2.print(TAG, "HttpResponseCode.NETWORK_ERROR");
                    showNetworkError();
                    break;
                case 0:
                    Logger2.print(TAG, "HttpResponseCode.SUCCEED");
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onSuccess(res);
                    }
                    break;
                case 10004:
                    Logger2.print(TAG, "HttpResponseCode.INVALID_TOKEN");
                    // the session is no longer valid: tell a logged-in user and drop the login
                    if (CorePlatform.getInstance().getLoginInfo(context) != null) {
                        WelcomeToast.show(context, ResourceHelper.getPluginString(context, "lib_login_error_and_relogin"));
                    }
                    // Logout runs for every invalid-token result, whether or not login info
                    // exists.
                    CorePlatform.getInstance().logout(context);

                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onTokenInvalid(res);
                    }
                    break;
                // Code 1 is handled exactly like the default branch.
                case 1:
                    Logger2.print(TAG, "HttpResponseCode.FAILED");
                    showErrorMessage(res);
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onFail(res);
                    }
                    break;
                default:
                    Logger2.print(TAG, "HttpResponseCode.default");
                    showErrorMessage(res);
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onFail(res);
                    }
                    break;
            }

            if (config.getCallback() != null) {
                config.getCallback().onEnd();
            }
        }

        /**
         * A message is toasted only when the callback is absent or isShowError returns true, and
         * also the message is non-empty and showErrorToast is true. For example, with isShowError
         * true, message "x" and showErrorToast false, nothing is shown.
         */
        private void showErrorMessage(BaseResult<?> res) {
            if (config.getCallback() != null && !((ResponseCallback) config.getCallback()).isShowError(res)) {
                return;
            }
            if (res != null && !TextUtils.isEmpty(res.getMessage()) && showErrorToast) {
                WelcomeToast.show(context, res.getMessage() + "");
            }
        }

    }

    /**
     * Call order: onPreIntercept, then onStart, then at most one of onNetworkError or
     * onStopLoading. onEnd comes only when post-execution runs.
     */
    public interface RequestListener {
        void onStart();

        boolean onPreIntercept();

        void onNetworkError();

        void onNoNetwork();

        void onEnd();

        void onStopLoading();
    }

    /**
     * The result methods are reached by casting the config's callback to this type. A callback
     * that implements only RequestListener would fail that cast once a result with a code arrives.
     */
    public interface ResponseCallback extends RequestListener {
        boolean isShowError(BaseResult result);

        void onSuccess(BaseResult result);

        void onTokenInvalid(BaseResult result);

        void onFail(BaseResult result);
    }
}
