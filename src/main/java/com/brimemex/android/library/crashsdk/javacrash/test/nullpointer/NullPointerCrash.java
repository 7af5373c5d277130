/*
 * Raises a NullPointerException by calling length() on a local String that is null.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.nullpointer;

import com.brimemex.android.library.crashsdk.javacrash.test.CrashTrigger;

public class NullPointerCrash implements CrashTrigger {
    @Override
    public void test() {
        String value = null;
        value.length();
    }
}
