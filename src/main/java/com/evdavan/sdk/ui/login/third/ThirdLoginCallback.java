/*
 * Declares a single no-argument callback for when a login finishes.
 */
package com.evdavan.sdk.ui.login.third;

public interface ThirdLoginCallback {
    void onFinish();
}
