package com.evdavan.sdk.net;

/**
 * 接口请求，通过Builder构建
 */
public class ApiRequest extends BaseRequest {


    /**
     * The worker that produces the result is stored as the success listener, and the callback is
     * stored as the failure listener; OpenApiAsyncTask reads them back in that same way.
     */
    public static class Builder {
        private String path;
        private RequestDispatcher.ResultSupplier worker;
        private RequestDispatcher.ResponseCallback resultCallback;

        public Builder withPath(String path) {
            this.path = path;
            return this;
        }

        public Builder withWorker(RequestDispatcher.ResultSupplier worker) {
            this.worker = worker;
            return this;
        }

        public Builder withCallback(RequestDispatcher.ResponseCallback callback) {
            this.resultCallback = callback;
            return this;
        }

        public ApiRequest build() {
            final ApiRequest request = new ApiRequest();
            request.setName(path);
            request.setSuccessListener(worker);
            request.setFailureListener(resultCallback);
            return request;
        }
    }
}
