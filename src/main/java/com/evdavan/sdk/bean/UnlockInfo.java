package com.evdavan.sdk.bean;

/**
 * Result of unlockWithCode; the SDK only passes it on to the game, success is told by the result
 * code around it.
 */
public class UnlockInfo {
}
