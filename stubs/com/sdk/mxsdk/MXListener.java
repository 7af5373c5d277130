package com.sdk.mxsdk;

import com.sdk.mxsdk.bean.MXMessage;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * Listener types.
 */
public final class MXListener {

    private MXListener() {
    }

    public interface MXSingleMessageListener {
        void onRecvNewSingleMessage(MXMessage message);
    }
}
