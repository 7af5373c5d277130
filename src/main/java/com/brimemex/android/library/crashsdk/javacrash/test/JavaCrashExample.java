/*
 * Singleton entry point that turns a JavaCrashType into a deliberate crash on the caller's thread.
 * crash() switches on the type, and the null-pointer, out-of-memory and proxy branches each build
 * the matching CrashTrigger and call its test() synchronously.
 */
package com.brimemex.android.library.crashsdk.javacrash.test;

import com.brimemex.android.library.crashsdk.javacrash.test.nullpointer.NullPointerCrash;
import com.brimemex.android.library.crashsdk.javacrash.test.memory.OutOfMemoryCrash;
import com.brimemex.android.library.crashsdk.javacrash.test.proxy.ProxyCrash;

public enum JavaCrashExample {
    INSTANCE;

    /**
     * Passing null throws NullPointerException from the switch itself. The default branch is
     * reached only by a constant added later without its own case, and then nothing happens.
     */
    public void crash(JavaCrashType crashType) {
        switch (crashType) {
            case NULL_POINTER_EXCEPTION:
                crashNullPointer();
                break;
            case UNDECLARED_THROWABLE_EXCEPTION:
                crashUndeclaredThrowable();
                break;
            case INVOCATION_TARGET_EXCEPTION:
                crashInvocationTarget();
                break;
            case OUT_OF_MEMORY_EXCEPTION:
                crashOutOfMemory();
                break;
            default:
                break;
        }
    }

    private void crashInvocationTarget() {
    }

    private void crashOutOfMemory() {
        new OutOfMemoryCrash().test();
    }


    private void crashNullPointer() {
        new NullPointerCrash().test();
    }

    private void crashUndeclaredThrowable() {
        new ProxyCrash().test();
    }

    /**
     * Each constant's name string equals its own identifier, so getName() returns the same text as
     * name().
     */
    public enum JavaCrashType {

        INVOCATION_TARGET_EXCEPTION("INVOCATION_TARGET_EXCEPTION"),

        UNDECLARED_THROWABLE_EXCEPTION("UNDECLARED_THROWABLE_EXCEPTION"),

        NULL_POINTER_EXCEPTION("NULL_POINTER_EXCEPTION"),

        OUT_OF_MEMORY_EXCEPTION("OUT_OF_MEMORY_EXCEPTION");

        private final String name;

        JavaCrashType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
