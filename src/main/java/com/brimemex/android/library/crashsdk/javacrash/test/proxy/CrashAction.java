/*
 * Single-method contract for an action that ProxyCrash invokes through a dynamic proxy.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.proxy;

public interface CrashAction {
    void trigger();
}
