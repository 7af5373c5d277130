/*
 * Holds short constants for the float view kinds and has a private constructor, so nothing
 * instantiates it; the default kind is HORIZONTAL, value 1.
 */
package com.evdavan.sdk.bean;

/**
 * Float view kinds as FloatViewHelper reads them: 1 full horizontal, 2 vertical, 3 small.
 */
public final class FloatViewType {

    public static final short HORIZONTAL = 1;
    public static final short VERTICAL = 2;
    public static final short SMALL = 3;

    private FloatViewType() {
    }

    public static short getDefaultFloatViewType() {
        return HORIZONTAL;
    }
}
