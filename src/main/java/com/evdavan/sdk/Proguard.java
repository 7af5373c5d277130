package com.evdavan.sdk;

/**
 * Marker for classes whose names and members must be kept by obfuscation: public API, JSON beans
 * and objects handed to WebView JS bridges.
 */
public interface Proguard {
}
