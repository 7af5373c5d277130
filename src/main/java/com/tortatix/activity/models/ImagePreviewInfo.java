/*
 * Image preview request: URLs in display order plus the index shown first, printable through
 * toString.
 */
package com.tortatix.activity.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览：图片地址列表与首先显示的下标。
 */
public class ImagePreviewInfo {

    public List<String> urls = new ArrayList<>();
    /**
     * Not checked against urls here; it is 0 when the page sends none.
     */
    public int currentIndex;

    @Override
    public String toString() {
        return "ImagePreviewInfo{urls=" + urls + ", currentIndex=" + currentIndex + "}";
    }
}
