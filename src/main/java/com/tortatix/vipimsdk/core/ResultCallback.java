/*
 * Generic callback that receives either a typed result or an exception.
 */
package com.tortatix.vipimsdk.core;

public interface ResultCallback<T> {
    void onSuccess(T t);

    void onFailure(Exception e);
}
