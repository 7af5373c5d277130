package com.evdavan.sdk.request;

/**
 * Base for request configs, holding the tag, marker and callback; subclasses add the
 * request-specific fields.
 */
public abstract class RequestConfig {
    private String tag;
    /**
     * Despite the field name, this holds an ApiMarker, not a RequestListener; the RequestListener
     * is kept in callback.
     */
    private ApiClient.ApiMarker listener;
    private ApiClient.RequestListener callback;

    public final String getTag() {
        return tag;
    }

    public final void setTag(final String tag) {
        this.tag = tag;
    }

    public final ApiClient.ApiMarker getListener() {
        return listener;
    }

    public final void setListener(final ApiClient.ApiMarker listener) {
        this.listener = listener;
    }

    public final ApiClient.RequestListener getCallback() {
        return callback;
    }

    public final void setCallback(final ApiClient.RequestListener callback) {
        this.callback = callback;
    }
}
