/*
 * Collects a path, a result supplier and a response callback through chained Builder setters, and
 * build() copies them into a new ApiRequest; nothing is checked, so an unset value stays null.
 */
package com.evdavan.sdk.net;

/**
 * 接口请求，通过Builder构建
 */
public class ApiRequest<T> extends BaseRequest {


    public static class Builder<T> {
        private String path;
        private RequestDispatcher.ResultSupplier<T> worker;
        private RequestDispatcher.ResponseCallback<T> resultCallback;

        public Builder<T> withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder<T> withWorker(RequestDispatcher.ResultSupplier<T> worker) {
            this.worker = worker;
            return this;
        }

        public Builder<T> withCallback(RequestDispatcher.ResponseCallback<T> callback) {
            this.resultCallback = callback;
            return this;
        }

        public ApiRequest<T> build() {
            final ApiRequest<T> request = new ApiRequest<T>();
            request.setName(path);
            request.setSuccessListener(worker);
            // The callback goes into the failure slot, and OpenApiAsyncTask reads it back from
            // there for both onSuccess and onFailure.
            request.setFailureListener(resultCallback);
            return request;
        }
    }
}
