/*
 * Wraps VideoView so that a live stream starts as soon as its path is set and stops through
 * stopPlayback.
 */
package com.tortatix.activity.player.widget;

import android.content.Context;
import android.widget.VideoView;

/**
 * 直播播放器。
 */
public class WMLivePlayer extends VideoView {

    public WMLivePlayer(Context context) {
        super(context);
    }

    public void startPlay(String url) {
        setVideoPath(url);
        start();
    }

    public void stopPlay() {
        stopPlayback();
    }
}
