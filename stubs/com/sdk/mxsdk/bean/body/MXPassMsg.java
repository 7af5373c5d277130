package com.sdk.mxsdk.bean.body;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Body of a pass-through message: raw bytes.
 */
public class MXPassMsg {
    private final byte[] data;

    public MXPassMsg(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
