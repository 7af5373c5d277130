/*
 * An abstract base that stores a request's name, a success listener of type
 * RequestDispatcher.ResultMarker and a failure listener of type RequestDispatcher.RequestCallback.
 * These are plain unsynchronized fields: each stays null until its setter runs, and each getter
 * returns the value last set.
 */
package com.evdavan.sdk.net;

public abstract class BaseRequest {
    private String name;
    private RequestDispatcher.ResultMarker successListener;
    private RequestDispatcher.RequestCallback failureListener;

    public String getName() {
        return name;
    }

    public RequestDispatcher.ResultMarker getSuccessListener() {
        return successListener;
    }

    public RequestDispatcher.RequestCallback getFailureListener() {
        return failureListener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSuccessListener(RequestDispatcher.ResultMarker successListener) {
        this.successListener = successListener;
    }

    public void setFailureListener(RequestDispatcher.RequestCallback failureListener) {
        this.failureListener = failureListener;
    }
}
