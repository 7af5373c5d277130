/*
 * Reports to the caller whether share SDK initialisation succeeded, with a message on failure.
 */
package com.brimemex.oneshare.open;

/**
 * 分享SDK初始化结果回调
 */
public interface IShareInitCallback {

    void onInitSucceed();

    void onInitFailed(String message);
}
