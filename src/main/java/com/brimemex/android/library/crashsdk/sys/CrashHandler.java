/*
 * Contract for one crash-type handler: setup, crash directory, type, crash handling.
 */
package com.brimemex.android.library.crashsdk.sys;

public interface CrashHandler {

    void init();

    String getCrashDir();

    CrashType getCrashType2();

    void handleCrash();
}
