/*
 * Single-method callback delivering one result; DfgaConfig uses it for the UUID.
 */
package com.wellevia.dfga.sdk;

/**
 * 通用回调
 */
public interface IDfgaCommonCallback<T> {
    void onCallback(T result);
}
