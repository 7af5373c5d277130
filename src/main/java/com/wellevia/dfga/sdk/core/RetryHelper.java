/*
 * Holds the step taken before an upload retry, which hands the domain switch to DomainManager.
 */
package com.wellevia.dfga.sdk.core;

/**
 * 重试前的准备
 */
public class RetryHelper {

    /**
     * The retry goes to the other logx domain.
     */
    public static void prepareRetry() {
        DomainManager.markSwitch();
    }
}
