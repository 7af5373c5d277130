/*
 * Pairs two strings: external, copied unchanged from the caller of BeatMessageSender.buildExtBean,
 * and internal, which that method fills with Base64-encoded JSON of the current game info.
 */
package com.tortatix.vipimsdk.core.bean;

public class ExtBean {
    private String external;
    private String internal;


    public String getExternal() {
        return external;
    }

    public String getInternal() {
        return internal;
    }

    public void setExternal(String external) {
        this.external = external;
    }

    public void setInternal(String internal) {
        this.internal = internal;
    }

    @Override
    public String toString() {
        return "ExtBean{" +
                "external='" + external + '\'' +
                ", internal='" + internal + '\'' +
                '}';
    }
}
