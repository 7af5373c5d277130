/*
 * Native end of the page bridge for one WebView. postMessage is called on a WebView background
 * thread and only posts the raw text to the main thread. There, handle parses the text and builds
 * one JsCallback from its callbackId. renderPageComplete is answered at once and forwarded to the
 * load listener; view calls are tried next, and anything else goes to the game's
 * OnJsActionListener, whose ResultCallBack answers the page later. The handler also holds the
 * page's pending file chooser callback until the chooser result returns.
 */
package com.tortatix.activity.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.IActivityView;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.AudioFileInfo;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.activity.models.ImagePreviewInfo;
import com.tortatix.activity.models.LiveConfig;
import com.tortatix.activity.models.PicWidthResult;
import com.tortatix.activity.models.ServicePageResult;
import com.tortatix.activity.models.VodConfig;
import com.tortatix.activity.player.widget.WMLivePlayer;
import com.tortatix.activity.player.widget.WMVodPlayer;
import com.tortatix.activity.utils.JsCallbackUtils;
import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.video.live.LivePlayerManager;
import com.tortatix.jsbridge.JsCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * JS 桥的原生端。页面调用 window.ActivityJsBridge.postMessage(json)，json 为
 * {"funcname": "...", "callbackId": "...", ...}；结果经 window.onActivityCallback(callbackId, result) 回给页面。
 * 界面类调用（关闭、播放器、图片预览、语音、客服页面）由 IActivityView 处理，其余交给
 * ActivityConfig 的 OnJsActionListener，由游戏回答。
 */
public class JsBridgeHandler {

    /**
     * onLoadStart, onPageFinish and onLoadTimeOut are driven by the WebViewClient that
     * WebViewBridgeManager installs; onLoadFinish is driven by the page itself.
     */
    public interface OnLoadListener {
        void onPageFinish();

        void onLoadStart(String url);

        /** 页面通知渲染完成（renderPageComplete）。 */
        void onLoadFinish(String url);

        /** 主页面加载失败。 */
        void onLoadTimeOut(String url);
    }

    /**
     * Both addJavascriptInterface and removeJavascriptInterface must use this same name.
     */
    public static final String JS_NAME = "ActivityJsBridge";
    /**
     * The chooser activity must be started with this request code; onActivityResult ignores every
     * other code.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x5701;
    /**
     * Fail code for calls that nothing can serve and for runtime failures inside view calls.
     */
    public static final int ERROR_NO_VIEW = -2;

    private final WebView webView;
    private final ActivityConfig config;
    private final IActivityView view;
    /**
     * JavaScript interface calls arrive off the main thread, but the view and WebView calls below
     * need the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLoadListener onLoadListener;
    /**
     * The page's pending chooser callback; it is cleared once answered.
     */
    private ValueCallback<Uri[]> filePathCallback;

    JsBridgeHandler(WebView webView, ActivityConfig config, IActivityView view) {
        this.webView = webView;
        this.config = config;
        this.view = view;
    }

    void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    OnLoadListener getOnLoadListener() {
        return onLoadListener;
    }

    /**
     * An older pending callback is answered with null before it is replaced, so the earlier
     * chooser request ends instead of waiting forever.
     */
    void setFilePathCallback(ValueCallback<Uri[]> callback) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILE_CHOOSER && filePathCallback != null) {
            // parseResult gives null for a cancelled chooser. The callback is dropped after one
            // answer, so a later result cannot reach it.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    /**
     * Only logs and hands the JSON to the main thread, so no view is touched on the bridge thread.
     */
    @JavascriptInterface
    public void postMessage(final String json) {
        Logger.d("js2native postMessage: " + json);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handle(json);
            }
        });
    }

    private void handle(final String json) {
        // Example: the text oops parses to {}. Its empty funcname matches no view case, so the
        // call goes to the game listener, or fails with ERROR_NO_VIEW when there is none.
        BaseInfo info = new BaseInfo(json);
        JSONObject data = info.getJson();
        String funcname = info.getFuncname();
        // A missing callbackId gives an empty id, but the callback is still built and answered.
        final JsCallback callback = new JsCallback(webView, data.optString("callbackId"));

        // Checked before view calls, so it works without a view. It passes the WebView's current
        // URL, not one sent by the page.
        if ("renderPageComplete".equals(funcname)) {
            if (onLoadListener != null) onLoadListener.onLoadFinish(webView.getUrl());
            JsCallbackUtils.callbackSuccess(null, callback);
            return;
        }
        // Without an IActivityView, every funcname skips straight to the game listener.
        if (view != null && handleViewAction(funcname, data, callback)) {
            return;
        }
        if (config == null || config.mOnJsActionListener == null) {
            JsCallbackUtils.callbackFail(ERROR_NO_VIEW, "unsupported funcname " + funcname, callback);
            return;
        }
        // The game receives the full original JSON text. Its reply goes to the page as given, or
        // as the map serialized to JSON text.
        config.mOnJsActionListener.onJsAction(json, new ResultCallBack() {
            @Override
            public void onResult(String result) {
                callback.apply(result);
            }

            @Override
            public void onResultMap(HashMap<String, Object> map) {
                callback.apply(new JSONObject(map).toString());
            }
        });
    }

    /**
     * 返回 false 表示不是界面类调用。
     */
    private boolean handleViewAction(String funcname, JSONObject data, JsCallback callback) {
        // May be null; only the two player cases check it, and then answer with success false.
        Activity activity = view.getCurrentActivity();
        // Both players are attached filling their container.
        RelativeLayout.LayoutParams matchParent = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only cases that return data fill this, so the others answer success with an empty
        // object.
        JSONObject result = new JSONObject();
        try {
            switch (funcname) {
                case "close":
                    view.close();
                    break;
                case "setClosingNotice":
                    view.setClosingNotice(data.optBoolean("enable"));
                    break;
                case "showWebView":
                    view.showWebView();
                    break;
                case "hideWebView":
                    view.hideWebView();
                    break;
                // Example: urls ["a.mp4","b.mp4"] queues both in order, and success is true when
                // the view accepts the player. A missing urls array gives an empty list.
                case "playVod": {
                    VodConfig vodConfig = new VodConfig();
                    JSONArray urls = data.optJSONArray("urls");
                    for (int i = 0; urls != null && i < urls.length(); i++) {
                        vodConfig.urls.add(urls.optString(i));
                    }
                    result.put("success", activity != null && view.setVodPlayer(new WMVodPlayer(activity), vodConfig, matchParent));
                    break;
                }
                case "closeVod":
                    view.closeVodPlayer();
                    break;
                case "playLive": {
                    LiveConfig liveConfig = new LiveConfig();
                    liveConfig.url = data.optString("url");
                    liveConfig.autoPlay = data.optBoolean("autoPlay", true);
                    boolean success = false;
                    if (activity != null) {
                        WMLivePlayer player = new WMLivePlayer(activity);
                        success = view.setLivePlayer(player, liveConfig, matchParent);
                        // The player is registered with LivePlayerManager only after the view
                        // accepted it, so a rejected player is never tracked.
                        if (success) LivePlayerManager.getInstance().setPlayer(player);
                    }
                    result.put("success", success);
                    break;
                }
                case "closeLive":
                    view.closeLivePlayer();
                    break;
                case "previewImages": {
                    ImagePreviewInfo previewInfo = new ImagePreviewInfo();
                    JSONArray urls = data.optJSONArray("urls");
                    for (int i = 0; urls != null && i < urls.length(); i++) {
                        previewInfo.urls.add(urls.optString(i));
                    }
                    // A missing currentIndex reads as 0.
                    previewInfo.currentIndex = data.optInt("currentIndex");
                    result.put("success", view.setPreViewList(previewInfo));
                    break;
                }
                case "playAudio": {
                    AudioFileInfo audio = new AudioFileInfo();
                    audio.path = data.optString("path");
                    audio.clientMsgId = data.optString("clientMsgId");
                    // 播放结束或失败时回答页面。
                    view.customPlayAudioFile(audio, callback);
                    // Returns early, which skips the shared success reply below, so the page is
                    // answered only through the audio path.
                    return true;
                }
                case "stopAudio":
                    view.customStopPlayingAudio();
                    break;
                case "setChatPageLeftPicWidth": {
                    PicWidthResult picWidth = new PicWidthResult();
                    picWidth.width = data.optInt("width");
                    view.setChatPageLeftPicWidth(picWidth);
                    break;
                }
                case "getChatPageLeftPicWidth":
                    // Answers with {"width": n} taken from the view.
                    result.put("width", view.getChatPageLeftPicWidth());
                    break;
                case "getKeyboardInputHeight":
                    result.put("height", view.getKeyboardInputHeight());
                    break;
                case "renderCustomerServicePageComplete": {
                    ServicePageResult pageResult = new ServicePageResult();
                    pageResult.code = data.optInt("code");
                    pageResult.message = data.optString("message");
                    view.renderCustomerServicePageComplete(pageResult);
                    break;
                }
                // Unknown names send no reply here and fall back to the game listener.
                default:
                    return false;
            }
        } catch (JSONException e) {
            Logger.e("handleViewAction " + funcname + " error = " + e.getMessage());
        } catch (RuntimeException e) {
            // Any other failure in the view answers with ERROR_NO_VIEW and its message. Returning
            // true keeps the call from also reaching the game listener.
            Logger.e("handleViewAction " + funcname + " error = " + e.getMessage());
            JsCallbackUtils.callbackFail(ERROR_NO_VIEW, String.valueOf(e.getMessage()), callback);
            return true;
        }
        // One success reply covers every view call handled synchronously.
        JsCallbackUtils.callbackSuccess(result, callback);
        return true;
    }
}
