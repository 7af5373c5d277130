/*
 * Holds one shared UTF-8 Charset constant; the class cannot be instantiated.
 */
package com.evdavan.sdk.reader;

import java.nio.charset.Charset;

/**
 * The only charset LineReader accepts.
 */
final class EncodingConstants {
    static final Charset CHARSET = Charset.forName("UTF-8");

    private EncodingConstants() {
    }
}
