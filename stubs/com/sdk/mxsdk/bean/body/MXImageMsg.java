package com.sdk.mxsdk.bean.body;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Body of an image message: the local file path.
 */
public class MXImageMsg {
    private String path;

    public MXImageMsg(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
