/*
 * Runs a PassportRequest. doInBackground calls the supplier's getData, and onPostExecute dismisses
 * the loading dialog and passes the BaseResult2 to the request's Callback2 according to its code.
 * Unlike GeneralRequestTask, it has no invalid-token branch and no switch to turn off toasts.
 */
package com.evdavan.sdk.net.passport;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.RequestDispatcher;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ToastUtils;

public class PassportRequestTask extends RequestDispatcher.BaseRequestTask {

    private static final String TAG = "TortatixPassportAsyncTask";

    public PassportRequestTask(Context context, PassportRequest params) {
        super(context, params);
    }

    @Override
    protected Object doInBackground(Object... params0) {
        // A missing supplier yields null, which onPostExecute handles as a network error.
        if (params.getSuccessListener() != null) {
            PassportRequest.ResultSupplier task = (PassportRequest.ResultSupplier) params.getSuccessListener();
            return task.getData();
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        dismissLoading();

        if (obj == null) {
            handleNetworkError();
            return;
        }
        BaseResult2 result = (BaseResult2) obj;
        // For example, code -1 toasts the network error, calls onNetworkError and then onFailure,
        // while 0 calls onSuccess. Any other code, such as 10004, may toast the server message and
        // then calls onFailure. Each of these branches ends in onFinish2 below.
        switch (result.getCode()) {
            case -1:
                LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                handleNetworkError();
                if (params.getFailureListener() != null) {
                    // The failure listener must be a PassportRequest.Callback2 for these casts.
                    PassportRequest.Callback2 callback = (PassportRequest.Callback2) params.getFailureListener();
                    callback.onFailure(result);
                }
                break;

            case 0:
                LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
                if (params.getFailureListener() != null) {
                    PassportRequest.Callback2 callback = (PassportRequest.Callback2) params.getFailureListener();
                    callback.onSuccess(result);
                }
                break;

            default:
                LogUtil.debug(TAG, "HttpResponseCode.default");
                showError(result);
                if (params.getFailureListener() != null) {
                    PassportRequest.Callback2 callback = (PassportRequest.Callback2) params.getFailureListener();
                    callback.onFailure(result);
                }
                break;
        }

        if (params.getFailureListener() != null) {
            params.getFailureListener().onFinish2();
        }
    }

    /**
     * The callback's veto comes first, then a toast of the server message if it is non-empty; no
     * per-request switch turns it off.
     */
    protected void showError(BaseResult2<?> result) {
        if (params.getFailureListener() != null) {
            PassportRequest.Callback2 callback = (PassportRequest.Callback2) params.getFailureListener();
            if (!callback.shouldShowError(result)) {
                return;
            }
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        if (result != null && !TextUtils.isEmpty(result.getMessage())) {
            ToastUtils.showLongToast(context, result.getMessage());
        }
    }

}
