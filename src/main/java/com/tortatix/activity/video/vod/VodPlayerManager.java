/*
 * Keeps the last on-demand player passed to play, so pause and resume can reach it later. play
 * also starts that player's url list from the first entry.
 */
package com.tortatix.activity.video.vod;

import com.tortatix.activity.models.VodConfig;
import com.tortatix.activity.player.widget.WMVodPlayer;

/**
 * 当前点播播放器的播放、暂停与恢复。
 */
public class VodPlayerManager {

    private static final VodPlayerManager instance = new VodPlayerManager();

    private WMVodPlayer player;

    public static VodPlayerManager getInstance() {
        return instance;
    }

    public void play(WMVodPlayer vodPlayer, VodConfig config) {
        player = vodPlayer;
        vodPlayer.startPlay(config.urls);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        // A player that is no longer in a view hierarchy is not restarted.
        if (player != null && player.getParent() != null && !player.isPlaying()) {
            player.start();
        }
    }
}
