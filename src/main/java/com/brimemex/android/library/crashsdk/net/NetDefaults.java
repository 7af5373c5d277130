/*
 * Network defaults; sendTrace treats DEFAULT_CODE 0 as the accepted response code.
 */
package com.brimemex.android.library.crashsdk.net;

/**
 * network 默认值
 *
 */
public interface NetDefaults {

    int DEFAULT_CODE = 0;
}
