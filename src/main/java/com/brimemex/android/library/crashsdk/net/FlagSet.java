/*
 * Holds an int of bit flags and tests membership of a flag by bitwise AND.
 */
package com.brimemex.android.library.crashsdk.net;

public class FlagSet {
    //十进制 1       =  0b0001
    public static final int FLAG_BIT_1 = 1;
    //十进制 2       =  0b0010
    public static final int FLAG_BIT_2 = 2;
    //十进制 4       =  0b0100
    public static final int FLAG_BIT_4 = 4;

    private int flags;

    public FlagSet(int flags) {
        this.flags = flags;
    }

    public boolean hasFlag(int flag) {
        // True when any bit overlaps: flags 5 (0b0101) gives hasFlag(4) true and hasFlag(2) false.
        return (flag & this.flags) > 0;
    }
}
