/*
 * Callback handed to the engine through setSDKLogoutCallback; sdkLogout takes no arguments.
 */
package com.wellevia.onegameguard;

import com.wellevia.onegameguard.utils.IProguard;

public interface ISDKLogout extends IProguard {

    void sdkLogout();

}
