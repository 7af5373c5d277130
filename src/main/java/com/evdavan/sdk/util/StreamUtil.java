/*
 * Forwards to ClickCounter.copy, which flushes the output but closes neither stream.
 */
package com.evdavan.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The name the photo picker uses for ClickCounter.copy.
 */
public class StreamUtil {

    public static void copy(InputStream in, OutputStream out) throws IOException {
        ClickCounter.copy(in, out);
    }
}
