/*
 * Declares two callbacks, a no-argument finish signal and one taking a boolean result.
 */
package com.evdavan.sdk.ui.login.third;

public interface ThirdAuthListener {
    void onFinish();

    void onResult(boolean result);
}
