/*
 * Receives the message of a native crash, which NativeManager.onNativeCrash passes on.
 */
package com.wellevia.dfga.sdk.carsh;

/**
 * native 崩溃回调
 */
public interface NativeCrashCallback {
    void onNativeCrash(String crashMsg);
}
