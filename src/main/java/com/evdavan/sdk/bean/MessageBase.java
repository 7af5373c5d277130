/*
 * A single method, so chat and system messages can be ordered by creation time alike.
 */
package com.evdavan.sdk.bean;

/**
 * The last message of a chat or system session, as the session list sorts and shows it.
 */
public interface MessageBase {

    long getCreateTime();
}
