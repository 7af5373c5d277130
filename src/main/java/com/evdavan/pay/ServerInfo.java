/*
 * Mutable pair of strings with plain getters and setters; both stay null until set, and nothing
 * here checks their values.
 */
package com.evdavan.pay;

/**
 * Game server settings kept by BasePayManager: the name holds the WeChat app id and the url the
 * Referer of WeChat H5 pay pages.
 */
public class ServerInfo {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
