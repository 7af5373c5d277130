/*
 * Width the page sets for the view; a missing width reads as 0.
 */
package com.tortatix.activity.models;

/**
 * 客服页面左侧图片的宽度（px）。
 */
public class PicWidthResult {

    public int width;
}
