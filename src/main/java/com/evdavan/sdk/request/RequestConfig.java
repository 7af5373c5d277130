/*
 * Abstract base holding a request's tag, an ApiMarker and a RequestListener, each read and written
 * through final accessors that subclasses cannot override.
 */
package com.evdavan.sdk.request;

public abstract class RequestConfig {
    private String tag;
    /**
     * Despite its name, this holds the ApiMarker, while callback holds the RequestListener.
     */
    private NetworkRequester.ApiMarker listener;
    private NetworkRequester.RequestListener callback;

    public final String getTag() {
        return tag;
    }

    public final void setTag(final String tag) {
        this.tag = tag;
    }

    public final NetworkRequester.ApiMarker getListener() {
        return listener;
    }

    public final void setListener(final NetworkRequester.ApiMarker listener) {
        this.listener = listener;
    }

    public final NetworkRequester.RequestListener getCallback() {
        return callback;
    }

    public final void setCallback(final NetworkRequester.RequestListener callback) {
        this.callback = callback;
    }
}
