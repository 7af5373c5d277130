/*
 * Request settings for RequestManager, assembled through the nested builder; the fields belong to
 * RequestConfig and are filled only by build.
 */
package com.evdavan.pay.net;

/**
 * One pay request for RequestManager.execute, built with ApiRequestBuilder.
 */
public class ApiRequest extends RequestConfig {

    /**
     * Every field is optional; without a loading message or setShowLoading(true) no dialog is
     * shown.
     */
    public static class ApiRequestBuilder {
        private RequestManager.RequestProvider provider;
        private RequestManager.RequestCallback callback;
        private String loadingMessage;
        private boolean silent;
        private boolean showLoading;

        public ApiRequestBuilder setResultProvider(RequestManager.ResultProvider provider) {
            this.provider = provider;
            return this;
        }

        public ApiRequestBuilder setCallback(RequestManager.RequestCallback callback) {
            this.callback = callback;
            return this;
        }

        public ApiRequestBuilder setLoadingMessage(String loadingMessage) {
            this.loadingMessage = loadingMessage;
            return this;
        }

        /**
         * A silent request still delivers its result after the page that started it is gone.
         */
        public ApiRequestBuilder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Shows the loading view while the request runs, with the loading message if one is set.
         */
        public ApiRequestBuilder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        /**
         * Each build creates a new request from the builder's current values, so one builder can
         * yield several requests; unset fields stay null or false.
         */
        public ApiRequest build() {
            ApiRequest request = new ApiRequest();
            request.provider = provider;
            request.callback = callback;
            request.loadingMessage = loadingMessage;
            // The builder's silent flag is stored as runWithoutContext.
            request.runWithoutContext = silent;
            request.showLoading = showLoading;
            return request;
        }
    }
}
