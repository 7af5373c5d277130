/*
 * Empty marker interface, which each report data class here implements.
 */
package com.brimemex.android.library.crashsdk.net.json;

public interface JsonData {
}
