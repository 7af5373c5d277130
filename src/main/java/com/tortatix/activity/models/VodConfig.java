/*
 * Video list built from a page playVod call; it stays empty when the page sends no urls.
 */
package com.tortatix.activity.models;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播播放参数：按顺序播放的视频地址。
 */
public class VodConfig {

    public List<String> urls = new ArrayList<>();
}
