// Stand-in for the TapTap SDK 4 (com.taptap.sdk.kit), which no registry serves: failure value.
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {

    public TapTapException(String message) {
        super(message);
    }
}
