/*
 * Reads title, content, url and imageUrl from the top level of a page share message and exposes
 * them through getters and toString.
 */
package com.tortatix.activity.models;

import org.json.JSONObject;

/**
 * 页面 "share" 调用的内容，字段与 shareApp 同在顶层。
 */
public class ShareInfo {

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public ShareInfo(BaseInfo info) {
        // Each value is read once here with optString. A missing key gives an empty string and
        // never null, and later changes to the JSON are not seen.
        JSONObject json = info.getJson();
        title = json.optString("title");
        content = json.optString("content");
        url = json.optString("url");
        imageUrl = json.optString("imageUrl");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "ShareInfo{title='" + title + "', content='" + content + "', url='" + url + "', imageUrl='" + imageUrl + "'}";
    }
}
