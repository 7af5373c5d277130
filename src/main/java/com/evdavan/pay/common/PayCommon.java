/*
 * Builds the debug-mode message from the version, build type, hash and build time constants, newly
 * on each call.
 */
package com.evdavan.pay.common;

import com.evdavan.sdk.BuildInfo;

/**
 * Text shown when the hidden debug switch on the login page turns debug mode on.
 */
public class PayCommon {

    public static String getDebugMessage() {
        return "debug mode on, sdk " + BuildInfo.VERSION_NAME + " (" + BuildInfo.BUILD_TYPE + ") GitVersion:"
                + BuildInfo.BUILD_HASH + " BuildTime:" + BuildInfo.BUILD_TIME;
    }
}
