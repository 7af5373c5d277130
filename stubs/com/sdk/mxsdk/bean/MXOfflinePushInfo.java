package com.sdk.mxsdk.bean;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Offline push settings of a message; the in-memory stand-in pushes nothing, so it holds none.
 */
public class MXOfflinePushInfo {
}
