/*
 * Carries the settings of one request for RequestManager as plain fields read through getters. The
 * fields are protected and have no setters, so only subclasses or classes in this package fill
 * them. An unset field reads as null or false.
 */
package com.evdavan.pay.net;

/**
 * What RequestManager needs to run one request: the provider that produces the result, the
 * callback that receives it, the loading text, whether the loading view is shown and whether a
 * result is still handled once the context is gone.
 */
public class RequestConfig {

    protected RequestManager.RequestProvider provider;
    protected RequestManager.RequestCallback callback;
    protected String loadingMessage;
    protected boolean runWithoutContext;
    protected boolean showLoading;

    public RequestManager.RequestProvider getProvider() {
        return provider;
    }

    public RequestManager.RequestCallback getCallback() {
        return callback;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public boolean isRunWithoutContext() {
        return runWithoutContext;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}
