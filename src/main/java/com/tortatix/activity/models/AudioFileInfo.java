/*
 * Voice clip request built from a page playAudio call.
 */
package com.tortatix.activity.models;

/**
 * 页面要播放的一段语音。
 */
public class AudioFileInfo {

    public String path;
    public String clientMsgId;
}
