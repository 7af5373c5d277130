/*
 * Common view of session list rows. Subclasses supply the data, and the two flags stay false
 * unless a subclass overrides them, as Session does for game sales.
 */
package com.evdavan.sdk.bean;

/**
 * A row of the session list: Session for chats, SystemSession for system messages.
 */
public abstract class SessionBase {

    public abstract long getSessionId();

    public abstract int getSessionType();

    public abstract String getToUserHead();

    public abstract boolean isHasNewMessage();

    public abstract MessageBase getLastMessage();

    public boolean isSystemSession() {
        return false;
    }

    public boolean isGameSale() {
        return false;
    }
}
