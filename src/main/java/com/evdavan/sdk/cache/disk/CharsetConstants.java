/*
 * Holds a single shared UTF-8 Charset for the cache package. The private constructor prevents
 * instances.
 */
package com.evdavan.sdk.cache.disk;

import java.nio.charset.Charset;

/**
 * The charset of the disk cache journal and of its string values.
 */
final class CharsetConstants {
    static final Charset UTF_8 = Charset.forName("UTF-8");

    private CharsetConstants() {
    }
}
