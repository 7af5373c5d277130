package com.sdk.mxsdk.bean;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * What a send returns at once; empty (no client message id) when nothing was sent.
 */
public class MXMessageResult {
    private String clientMsgId;

    public MXMessageResult() {
    }

    public MXMessageResult(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }
}
