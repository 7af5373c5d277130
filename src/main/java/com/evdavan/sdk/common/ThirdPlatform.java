/*
 * Four constants, with ordinals 0 to 3 in the order listed.
 */
package com.evdavan.sdk.common;

/**
 * Third-party sign-in platforms; LoginHandlerRegistry maps each one to its login handler.
 */
public enum ThirdPlatform {
    QQ,
    SINA,
    WEIXIN,
    TAPTAP
}
