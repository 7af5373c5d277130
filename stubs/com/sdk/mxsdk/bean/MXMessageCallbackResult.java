package com.sdk.mxsdk.bean;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Outcome of a send, given to the send callback.
 */
public class MXMessageCallbackResult {
    private final String clientMsgId;

    public MXMessageCallbackResult(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }
}
