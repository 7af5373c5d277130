/*
 * Holds one named parameter value and a notNull flag that cannot change after construction; only
 * the value can be read back, and toString prints all three for logs.
 */
package com.brimemex.oneshare.core;

public final class ShareParam2 {

    private String name;
    private String value;
    private boolean notNull;

    public ShareParam2(String name, String value, boolean notNull) {
        this.name = name;
        this.value = value;
        this.notNull = notNull;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Param{" +
                "mName='" + name + '\'' +
                ", mValue='" + value + '\'' +
                ", mNotNull=" + notNull +
                '}';
    }
}
