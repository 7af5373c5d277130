/*
 * Two constants; the chosen one selects which identity verification runs.
 */
package com.evdavan.sdk.lite.params;

/**
 * Which identity verification authIdentity runs: the platform's own or the Tencent one.
 */
public enum AuthIdentityType {
    WM,
    TENCENT
}
