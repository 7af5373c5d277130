/*
 * Keeps one process-wide reference to the live player given to setPlayer, so pause and resume can
 * act on it from elsewhere. Both calls do nothing while no player is set.
 */
package com.tortatix.activity.video.live;

import com.tortatix.activity.player.widget.WMLivePlayer;

/**
 * 当前直播播放器的暂停与恢复。
 */
public class LivePlayerManager {

    private static final LivePlayerManager instance = new LivePlayerManager();

    private WMLivePlayer player;

    public static LivePlayerManager getInstance() {
        return instance;
    }

    public void setPlayer(WMLivePlayer livePlayer) {
        player = livePlayer;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        // Resumes only while the player is still attached to a parent view, so a removed player is
        // not restarted.
        if (player != null && player.getParent() != null && !player.isPlaying()) {
            player.start();
        }
    }
}
