/*
 * Runs the activity page SDK as a process-wide singleton. init stores an ActivityConfig;
 * showWebViewWithUrl builds an ActivityDialog from it and registers it with StateManager as the
 * current view; the control methods later find that view there. Every UI step goes through
 * runOnUiThread, which runs at once on the main thread and otherwise posts in call order.
 * showWebViewWithUrl and setUniWebView only log and return if init has not run.
 */
package com.tortatix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tortatix.activity.audio.VoiceAPI;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.dfga.DfgaManager;
import com.tortatix.activity.dialog.ActivityDialog;
import com.tortatix.activity.jsbridge.JsBridgeHandler;
import com.tortatix.activity.jsbridge.WebViewBridgeManager;
import com.tortatix.activity.manager.CurrentActivityManager;
import com.tortatix.activity.models.GameUserInfo;
import com.tortatix.activity.models.GameUserInfoHolder;
import com.tortatix.activity.params.ParamsUtils;
import com.tortatix.activity.state.StateManager;
import com.tortatix.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动 SDK 入口：在游戏之上以对话框打开活动页面，页面通过 JS 桥与游戏通信。
 * 同一时间只有一个页面；界面操作都转到主线程执行。
 */
public class ActivitySDK {

    public static final String SDK_VERSION = "1.27.4";

    public interface OnJsActionListener {
        void onJsAction(String info, ResultCallBack callBack);
    }

    public interface OnWebCloseListener {
        void onWebClose();
    }

    private static ActivitySDK instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VoiceAPI voiceAPI = new VoiceAPI();
    private ActivityConfig config;
    /**
     * Keeps DfgaManager.init to a single call however often init runs; release does not reset it.
     */
    private boolean dfgaInited;
    /**
     * Counts init calls, so a pending release can tell whether a newer init has happened since.
     */
    private int initCount;

    /**
     * Synchronized so threads racing on first use still share one instance.
     */
    public static synchronized ActivitySDK getInstance() {
        if (instance == null) {
            instance = new ActivitySDK();
        }
        return instance;
    }

    public void init(ActivityConfig config) {
        this.config = config;
        initCount++;
        Logger.setDebug(config.mDebug);
        if (!dfgaInited) {
            DfgaManager.getInstance().init(null);
            dfgaInited = true;
        }
        Logger.d("ActivitySDK init " + config);
    }

    public void init(Activity activity, ActivityConfig config) {
        init(config);
        CurrentActivityManager.getInstance().setActivity(activity);
        // Unlike the config-only form, this one also records the current activity and sends app
        // info with SDK_VERSION.
        DfgaManager.getInstance().initAppInfo(activity, SDK_VERSION);
    }

    public void setGameUserInfo(Activity activity, GameUserInfo info) {
        GameUserInfoHolder.getInstance().setGameUserInfo(activity.getApplicationContext(), info);
    }

    /**
     * 打开页面。url 的参数（offScreenLoad、fullScreen、webViewId 等）决定对话框的表现。
     */
    public void showWebViewWithUrl(final Activity activity, final String url) {
        if (config == null) {
            Logger.e("showWebViewWithUrl before init, url = " + url);
            return;
        }
        // Captured now, so a release that clears config before the posted task runs still leaves
        // this page its settings.
        final ActivityConfig current = config;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CurrentActivityManager.getInstance().setActivity(activity);
                DfgaManager.getInstance().reportStartOpenWebUrl(activity, url, "dialog");
                // The url's query parameters are parsed and passed along with the config, and the
                // new dialog becomes StateManager's current view.
                ActivityDialog dialog = ActivityDialog.create(activity, url, ParamsUtils.fromUrl(url), current);
                StateManager.getInstance().setCurrentView(dialog);
            }
        });
    }

    public void close() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Acts on whichever page is current when the task runs, not when close was called.
                IActivityView view = StateManager.getInstance().getCurrentView();
                if (view != null) {
                    view.close();
                }
            }
        });
    }

    /**
     * id 为空时作用于当前页面，否则只作用于 webViewId 相同的页面。action: show, hide, back, forward, reload。
     */
    public void executeWebViewAction(final String id, final String action) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IActivityView view = StateManager.getInstance().getCurrentView();
                // An empty id matches any current page, while a non-empty id must equal the page's
                // webViewId; for example, id "a" is ignored while page "b" is current.
                if (view == null || (!TextUtils.isEmpty(id) && !id.equals(view.getWebViewId()))) {
                    Logger.d("executeWebViewAction no view, id = " + id + ", action = " + action);
                    return;
                }
                // show and hide act on the page itself and need no WebView; the navigation actions
                // below need the browser and its WebView.
                if ("show".equals(action)) {
                    view.showWebView();
                    return;
                } else if ("hide".equals(action)) {
                    view.hideWebView();
                    return;
                }
                WebView webView = view.getBrower() == null ? null : view.getBrower().getWebView();
                if (webView == null) return;
                // Any other action string does nothing.
                if ("back".equals(action)) {
                    webView.goBack();
                } else if ("forward".equals(action)) {
                    webView.goForward();
                } else if ("reload".equals(action)) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * 向当前页面发送事件 {"type": name, "data": data}；data 是 JSON 对象时按对象发送。
     */
    public void nativeToJs(final String name, final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IActivityView view = StateManager.getInstance().getCurrentView();
                if (view == null || view.getBrower() == null) return;
                // For example, name pay with data {"ok":1} sends {"type":"pay","data":{"ok":1}},
                // while data abc or [1] is sent as that string.
                JSONObject object = new JSONObject();
                try {
                    object.put("type", name);
                    Object value = data;
                    try {
                        // A parse failure keeps the raw string; null data stays null, which
                        // JSONObject.put drops, so only the type is sent.
                        value = new JSONObject(data);
                    } catch (Exception e) {
                    }
                    object.put("data", value);
                } catch (JSONException e) {
                }
                // Only the current page's WebView receives the event.
                WebViewBridgeManager.getInstance().nativeToJsWithWebView(object.toString(), view.getBrower().getWebView());
            }
        });
    }

    /**
     * 把 JS 桥挂到游戏自己的 WebView（如 UniWebView）上，页面调用交给 config 的监听器。
     */
    public void setUniWebView(WebView webView, JsBridgeHandler.OnLoadListener listener) {
        if (config == null) {
            Logger.e("setUniWebView before init");
            return;
        }
        // Uses the stored config, so page calls on the game's WebView go to the listeners set on
        // the Builder.
        WebViewBridgeManager.getInstance().init(webView, config, null);
        if (listener != null) {
            WebViewBridgeManager.getInstance().setOnLoadListener(webView, listener);
        }
    }

    public VoiceAPI voiceAPI() {
        return voiceAPI;
    }

    public void release() {
        // close is queued before the clearing task below, so the page closes first.
        close();
        voiceAPI.stopPlayingAudioFile();
        // For example, release captures 3, an init then raises the count to 4, and the task
        // returns without clearing the new config.
        final int releasedCount = initCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initCount != releasedCount) return;
                config = null;
                CurrentActivityManager.getInstance().setActivity(null);
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // Runs inline on the main thread so the effects are visible when the call returns; from
        // other threads the Handler keeps tasks in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
