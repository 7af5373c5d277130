package com.sdk.mxsdk.bean;

/**
 * Stand-in for the MX IM SDK (com.sdk.mxsdk, a vendor IM SDK that no registry serves).
 * A single-chat session. In the stand-in a single chat's session id is the peer's IM id.
 */
public class MXSession {
    private final String sessionId;
    private final int unreadCount;

    public MXSession(String sessionId, int unreadCount) {
        this.sessionId = sessionId;
        this.unreadCount = unreadCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
