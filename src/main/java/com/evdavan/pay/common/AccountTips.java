/*
 * Builds the tip from the build constants as "sdk <version> GitVersion:<hash> BuildTime:<time>", a
 * new string on every call.
 */
package com.evdavan.pay.common;

import com.evdavan.sdk.BuildInfo;

/**
 * Tip shown instead of a login attempt when the reserved test account is entered on the password
 * page: the SDK version and build it runs.
 */
public class AccountTips {

    public static String getTip() {
        return "sdk " + BuildInfo.VERSION_NAME + " GitVersion:" + BuildInfo.BUILD_HASH + " BuildTime:" + BuildInfo.BUILD_TIME;
    }
}
