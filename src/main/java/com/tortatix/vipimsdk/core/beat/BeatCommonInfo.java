/*
 * Write-only bag of three strings: callers set gid, os and type, and no getter exists, so the
 * values can be read only by reflection such as JSON serialization.
 */
package com.tortatix.vipimsdk.core.beat;

/**
 * Game id, os and type sent with heartbeats and login beats; field names become the JSON keys.
 */
public final class BeatCommonInfo {
    private String gid;
    private String os;
    private String type;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setType(String type) {
        this.type = type;
    }
}
