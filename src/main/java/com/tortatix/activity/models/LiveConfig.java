/*
 * Filled from a page playLive call, where a missing autoPlay becomes true.
 */
package com.tortatix.activity.models;

/**
 * 直播播放参数。
 */
public class LiveConfig {

    public String url;
    public boolean autoPlay;
}
