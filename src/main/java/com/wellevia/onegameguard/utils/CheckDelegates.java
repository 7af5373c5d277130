/*
 * Exposes two static checks that forward directly to EnvironmentChecker and PortUtils.
 */
package com.wellevia.onegameguard.utils;

import android.content.Context;

public class CheckDelegates implements IProguard{
    public static boolean isFlaggedByContext(Context context) {
        return EnvironmentChecker.isDataDirSuspicious(context);
    }

    /**
     * The code is passed on unchanged as the argument to PortUtils.isPortInUse.
     */
    public static boolean isFatalErrorCode(final int code) {
        return PortUtils.isPortInUse(code);
    }
}
