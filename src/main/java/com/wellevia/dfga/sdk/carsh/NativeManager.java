/*
 * Connects the native crash handler to Java code.
 */
package com.wellevia.dfga.sdk.carsh;

/**
 * JNI bridge of the native crash catcher: init loads the library and installs its signal handlers;
 * the native side calls onNativeCrash when a signal is caught. Throws UnsatisfiedLinkError when
 * the library is not in the app.
 */
public class NativeManager {

    /**
     * There is one callback per process; a second init replaces the first.
     */
    private static NativeCrashCallback crashCallback;

    public static void init(NativeCrashCallback callback) {
        // The library loads first, so a failed load leaves the callback unchanged. The callback is
        // set before nativeInit, so a crash caught right after the handlers are installed already
        // finds it.
        System.loadLibrary("dfgacrash");
        crashCallback = callback;
        nativeInit();
    }

    private static native void nativeInit();

    /**
     * Called from native code.
     */
    static void onNativeCrash(String crashMsg) {
        // A crash reported before init has set a callback is dropped.
        if (crashCallback != null) {
            crashCallback.onNativeCrash(crashMsg);
        }
    }
}
