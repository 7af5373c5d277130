/*
 * Describes a passport request assembled by Builder: an action name, a supplier that fetches the
 * result, and a callback for its outcome. PassportRequestTask later reads these back, casting the
 * success listener to ResultSupplier and the failure listener to Callback2.
 */
package com.evdavan.sdk.net.passport;

import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.net.BaseRequest;
import com.evdavan.sdk.net.RequestDispatcher;

public class PassportRequest extends BaseRequest {

    public static class Builder<T> {

        private String action;
        private ResultSupplier<T> dataSupplier;
        private Callback2<T> callback;

        public Builder<T> setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder<T> setDataSupplier(ResultSupplier<T> dataSupplier) {
            this.dataSupplier = dataSupplier;
            return this;
        }

        public Builder<T> setCallback(Callback2<T> callback) {
            this.callback = callback;
            return this;
        }

        public PassportRequest build() {
            PassportRequest params = new PassportRequest();
            // The action becomes the request name, so a non-empty action makes BaseRequestTask
            // show a loading dialog with that text.
            params.setName(action);
            // Unset builder fields are passed on as null; a null supplier makes the task report a
            // network error.
            params.setSuccessListener(dataSupplier);
            params.setFailureListener(callback);
            return params;
        }

    }

    public interface ResultSupplier<T> extends RequestDispatcher.ResultMarker {

        BaseResult2<T> getData();

    }

    /**
     * Has no invalid-token hook, because PassportRequestTask sends every non-zero code to
     * onFailure.
     */
    public interface Callback2<T> extends RequestDispatcher.RequestCallback {

        void onSuccess(BaseResult2<T> result);

        void onFailure(BaseResult2<T> result);

        boolean shouldShowError(BaseResult2<T> result);

    }

    /**
     * Abstract even though every hook has a default: no-ops, loading enabled and error toasts
     * allowed, so it must be subclassed to be used.
     */
    public abstract static class EmptyCallback<T> implements PassportRequest.Callback2<T> {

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
