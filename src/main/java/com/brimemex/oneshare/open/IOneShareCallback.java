/*
 * Reports the outcome of one share request back to the game, keyed by platform id. A separate hook
 * receives exceptions raised while sharing.
 */
package com.brimemex.oneshare.open;

/**
 * 分享结果回调，platformId 为发起分享时的平台
 */
public interface IOneShareCallback {

    void onShareSucceed(int platformId);

    void onShareFailed(int platformId, String errorMessage);

    /**
     * The code-bearing failure variant, used with the codes from ShareStrings.
     */
    void onShareFailedWithCode(int platformId, int errorCode, String errorMessage);

    void onShareCancelled(int platformId);

    /**
     * 分享过程中抛出的异常，随后还会收到 onShareFailed
     */
    void handleShareException(Exception e);
}
