/*
 * Singleton that maps each NativeCrashType to the matching native trigger in CrashJniBridge, with
 * one switch branch per constant. Each call runs synchronously inside a JNI call on the caller's
 * thread.
 */
package com.brimemex.android.library.crashsdk.nativecrash;

import com.brimemex.android.library.crashsdk.jni.CrashJniBridge;

public enum NativeCrashExample {
    INSTANCE;

    /**
     * These natives are not behind the library-loaded check that guards CrashJniBridge's
     * registration wrappers. If either library failed to load, the call throws
     * UnsatisfiedLinkError instead of reaching native code. A null type throws
     * NullPointerException at the switch.
     */
    public void crash(NativeCrashType crashType) {

        switch (crashType) {

            case GRAMMAR_CRASH:
                CrashJniBridge.grammarCrash();
                break;
            case OVER_FLOW_ERROR:
                CrashJniBridge.overFlowError();
                break;
            case BAD_TYPE_ID:
                CrashJniBridge.badTypeId();
                break;
            case INVALID_ARGUMENT:
                CrashJniBridge.invalidArgument();
                break;
            case BAD_CAST:
                CrashJniBridge.badCast();
                break;
            case BAD_ALLOC:
                CrashJniBridge.badAlloc();
                break;
            case OUT_OF_MEMORY:
                CrashJniBridge.outOfMemory();
                break;
            case OUT_OF_RANGE:
                CrashJniBridge.outOfRange();
                break;
            case LENGTH_ERROR:
                CrashJniBridge.lengthError();
                break;
            case RUNTIME_ERROR:
                CrashJniBridge.runtimeError();
                break;
            case DIVIDE_ZERO:
                CrashJniBridge.divideZero();
                break;
            case HEAP_OVER_FLOW:
                CrashJniBridge.heapOverFlow();
                break;
            case STACK_OVER_FLOW:
                CrashJniBridge.stackOverFlow();
                break;
            // All thirteen constants have a case, so this branch only takes a constant added
            // without one, and then it does nothing.
            default:
                break;


        }
    }


    /**
     * Names mirror the constant identifiers, so getName() matches name().
     */
    public enum NativeCrashType {

        GRAMMAR_CRASH("GRAMMAR_CRASH"),

        OVER_FLOW_ERROR("OVER_FLOW_ERROR"),

        BAD_TYPE_ID("BAD_TYPE_ID"),

        INVALID_ARGUMENT("INVALID_ARGUMENT"),

        BAD_CAST("BAD_CAST"),

        BAD_ALLOC("BAD_ALLOC"),

        OUT_OF_MEMORY("OUT_OF_MEMORY"),

        OUT_OF_RANGE("OUT_OF_RANGE"),

        LENGTH_ERROR("LENGTH_ERROR"),

        RUNTIME_ERROR("RUNTIME_ERROR"),

        DIVIDE_ZERO("DIVIDE_ZERO"),

        HEAP_OVER_FLOW("HEAP_OVER_FLOW"),

        STACK_OVER_FLOW("STACK_OVER_FLOW");

        private final String name;

        NativeCrashType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }
}
