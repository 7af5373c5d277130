/*
 * Plays one audio path at a time through the single MediaPlayer held in player. playAudioFile
 * first stops and releases any current player after removing its listeners, so a superseded clip
 * never calls back. The new player prepares asynchronously and starts itself once prepared.
 * Completion, errors and setup exceptions each release the player and then answer the callback.
 */
package com.tortatix.activity.audio;

import android.media.MediaPlayer;

import com.tortatix.activity.utils.Logger;

/**
 * 语音播放：同一时间只播放一段，新的播放会停止旧的（旧的不再回调）。
 */
public class VoiceAPI {

    /**
     * Failure code passed to onFail when setting up the player throws, unlike onError, which
     * passes MediaPlayer's own what code.
     */
    public static final int ERROR_PLAY = -1;

    private MediaPlayer player;

    public synchronized void playAudioFile(final String path, final IAudioPlayCallback callback) {
        stopPlayingAudioFile();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Release comes before the callback, so a callback that starts another clip no
                // longer finds this player in player and does not stop it a second time.
                release(mp);
                callback.onComplete(path);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release(mp);
                callback.onFail(what, "play error extra = " + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(path);
            // The prepared listener is set before prepareAsync, so the start cannot be missed.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.e("playAudioFile " + path + " error = " + e.getMessage());
            // setDataSource or prepareAsync threw: the player is released and the call fails with
            // ERROR_PLAY; a null exception message is sent as the text null.
            release(mediaPlayer);
            callback.onFail(ERROR_PLAY, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Listeners are removed before stop, so the old callback never hears from this player again.
     * stop throws IllegalStateException when the player was never prepared; that is ignored
     * because release follows.
     */
    public synchronized void stopPlayingAudioFile() {
        if (player != null) {
            MediaPlayer old = player;
            player = null;
            old.setOnCompletionListener(null);
            old.setOnErrorListener(null);
            try {
                old.stop();
            } catch (IllegalStateException e) {
            }
            old.release();
        }
    }

    /**
     * Clears player only while it still refers to mp, so a late callback from an older player
     * cannot drop a newer one; mp is released either way.
     */
    private synchronized void release(MediaPlayer mp) {
        if (player == mp) {
            player = null;
        }
        mp.release();
    }
}
