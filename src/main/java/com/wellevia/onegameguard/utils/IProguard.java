/*
 * An empty interface. CheatingChecker and CheckDelegates implement it, and it adds no methods to
 * them.
 */
package com.wellevia.onegameguard.utils;

public interface IProguard {
}
