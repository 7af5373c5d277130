/*
 * Holder-class singleton: the JVM creates the implementation lazily and thread-safely on the first
 * getInstance call, and every later call returns the same one.
 */
package com.wellevia.dfga.sdk;

/**
 * Front door of the SDK: every caller reaches the one {@link DfgaImpl} through getInstance().
 */
public final class DfgaPlatform {

    private DfgaPlatform() {
    }

    private static class InstanceHolder {
        private static final Dfga INSTANCE = new DfgaImpl();
    }

    public static Dfga getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
