/*
 * Runs a request off the main thread: the background step calls the request's ResultSupplier, and
 * the post step dispatches the returned BaseResult2 by its code to the ResponseCallback stored as
 * the failure listener. Code 0 goes to onSuccess, -1 and a null result go to the network error
 * handler, and any other code goes to onFailure. onFinish2 follows every dispatch except a null
 * result.
 */
package com.evdavan.sdk.net;

import android.content.Context;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.util.LogUtil;

public class OpenApiAsyncTask extends RequestDispatcher.BaseRequestTask {
    private static final String TAG = "OpenApiAsyncTask";


    public OpenApiAsyncTask(Context context, BaseRequest params) {
        super(context, params);
    }

    @Override
    protected Object doInBackground(Object... objects) {
        if (this.params.getSuccessListener() != null) {
            return ((RequestDispatcher.ResultSupplier) this.params.getSuccessListener()).getResult();
        }
        return null;
    }


    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        final Context context = this.contextRef.get();
        // If the context reference has been cleared, the task ends without dismissing the loading
        // view, without any callback and without onFinish2.
        if (context == null) {
            return;
        }
        this.dismissLoading();
        if (response == null) {
            this.handleNetworkError();
            return;
        }

        // Any non-null result must be a BaseResult2, otherwise this cast throws
        // ClassCastException.
        BaseResult2 result = (BaseResult2)response;
        switch (result.getCode()){
            case 1:
                LogUtil.debug(TAG, "HttpResponseCode.FAILED");
                if(this.params.getFailureListener() != null) {
                    ((RequestDispatcher.ResponseCallback) this.params.getFailureListener()).onFailure(result);
                }
                break;
            case 0:
                LogUtil.debug(TAG, "HttpResponseCode.SUCCEED");
                if(this.params.getFailureListener() != null) {
                    ((RequestDispatcher.ResponseCallback) this.params.getFailureListener()).onSuccess(result);
                }
                break;
            case -1:
                LogUtil.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                this.handleNetworkError();
                break;
            default:
                if(this.params.getFailureListener() != null) {
                    ((RequestDispatcher.ResponseCallback) this.params.getFailureListener()).onFailure(result);
                }
                break;
        }
        if (this.params.getFailureListener() != null) {
            this.params.getFailureListener().onFinish2();
        }
    }

}
