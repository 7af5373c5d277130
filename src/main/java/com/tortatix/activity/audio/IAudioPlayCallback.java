/*
 * Reports how one voice playback ended: finished with its path, or failed with a code.
 */
package com.tortatix.activity.audio;

public interface IAudioPlayCallback {

    void onComplete(String localPath);

    void onFail(int code, String msg);
}
