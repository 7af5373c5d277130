/*
 * Plays a list of video paths one after another on a single VideoView, moving to the next entry
 * each time one finishes.
 */
package com.tortatix.activity.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播播放器：按顺序播放一组地址。
 */
public class WMVodPlayer extends VideoView {

    private final List<String> urls = new ArrayList<>();
    /**
     * Position in urls of the video now playing.
     */
    private int index;

    public WMVodPlayer(Context context) {
        super(context);
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last entry nothing new starts. For example, with 3 urls, finishing
                // index 2 ends playback.
                if (index + 1 < urls.size()) {
                    index++;
                    setVideoPath(urls.get(index));
                    start();
                }
            }
        });
    }

    public void startPlay(List<String> playUrls) {
        urls.clear();
        // The entries are copied into this player's own list, so later changes to the caller's
        // list do not affect playback.
        urls.addAll(playUrls);
        index = 0;
        if (!urls.isEmpty()) {
            setVideoPath(urls.get(0));
            start();
        }
    }

    public void stopPlay() {
        stopPlayback();
        urls.clear();
    }
}
