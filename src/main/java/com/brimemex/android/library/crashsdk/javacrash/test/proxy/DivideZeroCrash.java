/*
 * Throws ArithmeticException from integer division by zero, so println never runs.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.proxy;

public class DivideZeroCrash implements CrashAction {

    @Override
    public void trigger() {
        int value = 6;
        System.out.println(value / 0);
    }
}
