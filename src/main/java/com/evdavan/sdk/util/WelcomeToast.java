package com.evdavan.sdk.util;

public class WelcomeToast {

    String message;
    int offsetY;
    int durationMs;

    /**
     * The constructor is package-private, so instances can only be created within this package.
     */
    WelcomeToast() {}
}
