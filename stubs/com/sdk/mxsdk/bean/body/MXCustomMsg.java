package com.sdk.mxsdk.bean.body;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Body of a custom message: raw bytes.
 */
public class MXCustomMsg {
    private final byte[] data;

    public MXCustomMsg(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
