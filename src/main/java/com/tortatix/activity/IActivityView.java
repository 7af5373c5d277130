/*
 * Declares what a page host exposes to the SDK: its config, browser, window and activity, show,
 * hide and close, plus hooks for chat layout, audio, video players and image preview. ActivitySDK
 * reaches the current host through StateManager.
 */
package com.tortatix.activity;

import android.app.Activity;
import android.app.Fragment;
import android.view.Window;
import android.widget.RelativeLayout;

import com.tortatix.activity.models.AudioFileInfo;
import com.tortatix.activity.models.ImagePreviewInfo;
import com.tortatix.activity.models.LiveConfig;
import com.tortatix.activity.models.PicWidthResult;
import com.tortatix.activity.models.ServicePageResult;
import com.tortatix.activity.models.VodConfig;
import com.tortatix.activity.player.widget.WMLivePlayer;
import com.tortatix.activity.player.widget.WMVodPlayer;
import com.tortatix.activity.widget.Brower;
import com.tortatix.jsbridge.JsCallback;

/**
 * 承载活动页面的界面，JS 桥通过它操作页面所在的对话框。
 */
public interface IActivityView {

    ActivityConfig getConfig();

    /**
     * ActivitySDK treats a null browser as a page without a WebView and skips web actions and
     * events.
     */
    Brower getBrower();

    /**
     * Compared with the id given to executeWebViewAction; a null here matches only an empty id.
     */
    String getWebViewId();

    Window getCurrentWindow();

    Activity getCurrentActivity();

    Fragment getCurrentFragment();

    boolean isCurrentCutOutAdapt();

    void close();

    void setClosingNotice(boolean closingNotice);

    void showWebView();

    void hideWebView();

    void setChatPageLeftPicWidth(PicWidthResult pageResult);

    int getChatPageLeftPicWidth();

    int getKeyboardInputHeight();

    void renderCustomerServicePageComplete(ServicePageResult pageResult);

    void customStopPlayingAudio();

    void customPlayAudioFile(AudioFileInfo audio, JsCallback callback);

    boolean setVodPlayer(WMVodPlayer player, VodConfig vodConfig, RelativeLayout.LayoutParams params);

    boolean setLivePlayer(WMLivePlayer player, LiveConfig videoConfig, RelativeLayout.LayoutParams params);

    void closeVodPlayer();

    void closeLivePlayer();

    boolean setPreViewList(ImagePreviewInfo imgInfo);
}
