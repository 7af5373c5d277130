/*
 * Common contract for classes whose test() deliberately raises one kind of crash.
 */
package com.brimemex.android.library.crashsdk.javacrash.test;

public interface CrashTrigger {

    /**
     * 触发崩溃
     */
    void test();

}
