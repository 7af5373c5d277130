/*
 * Shows a web page in a dialog fragment and connects it to the JS bridge, video players, an image
 * preview, audio playback and an optional chat panel. create() parses the launch parameters into
 * flags and shows the dialog. onCreate restores the config, onCreateView applies cutout flags and
 * calls initWebView, and onActivityCreated checks the URL's domain, loads it and arms a timer that
 * closes the dialog. With off-screen loading the window stays 1x1, non-modal and unfocusable until
 * onLoadFinish cancels that timer and gives the window its real size. close() notifies listeners,
 * then either only hides the page, when a cached web view is current, or tears down players,
 * bridge and cache and dismisses 200 ms later.
 */
package com.tortatix.activity.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.IActivityView;
import com.tortatix.activity.audio.IAudioPlayCallback;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.chat.ChatApi;
import com.tortatix.activity.jsbridge.JsBridgeHandler;
import com.tortatix.activity.jsbridge.WebViewBridgeManager;
import com.tortatix.activity.manager.CurrentActivityManager;
import com.tortatix.activity.manager.ResourceManager;
import com.tortatix.activity.manager.WebToolsManager;
import com.tortatix.activity.models.AudioFileInfo;
import com.tortatix.activity.models.ImagePreviewInfo;
import com.tortatix.activity.models.LiveConfig;
import com.tortatix.activity.models.PicWidthResult;
import com.tortatix.activity.models.ServicePageResult;
import com.tortatix.activity.models.VodConfig;
import com.tortatix.activity.offline.OfflineManager;
import com.tortatix.activity.panel.view.panel.DefaultPanel;
import com.tortatix.activity.panel.view.panel.IPanel;
import com.tortatix.activity.panel.view.panel.PanelView;
import com.tortatix.activity.params.ParamsUtils;
import com.tortatix.activity.player.widget.WMLivePlayer;
import com.tortatix.activity.player.widget.WMVodPlayer;
import com.tortatix.activity.state.StateManager;
import com.tortatix.activity.utils.DomainUtils;
import com.tortatix.activity.utils.JsCallbackUtils;
import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.utils.ScreenUtils;
import com.tortatix.activity.utils.TraceLogger;
import com.tortatix.activity.utils.WebViewUtils;
import com.tortatix.activity.video.live.LivePlayerManager;
import com.tortatix.activity.video.vod.VodPlayerManager;
import com.tortatix.activity.webview.WebViewCache;
import com.tortatix.activity.widget.Brower;
import com.tortatix.activity.widget.ImagePreviewListView;
import com.tortatix.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the IActivityView to WebViewBridgeManager.init, so page-driven calls such as
 * players, preview, audio, window and fragment lookups arrive at the overrides below.
 */
public class ActivityDialog extends BaseBrowerDialog implements IActivityView {

    /**
     * Called from onDismiss before the panel is detached and before the base dismissal runs.
     */
    public interface DismissListener {
        void onDismissed();
    }

    /**
     * Set by setConfig before showing, or read back from the saved bundle in onCreate. initWebView
     * and onActivityCreated read it without a null check, so it must be present by the time the
     * view is created.
     */
    private ActivityConfig config;
    /**
     * Main-looper handler created in onCreate. It carries the timeout runnables that call close()
     * and the posted player starts, and close() sets it to null.
     */
    private Handler handler;
    /**
     * In seconds; it is multiplied by 1000 when the close runnable is posted.
     */
    private long offScreenTimeout = 5; // 默认离屏的时候页面倒计时时间 5s
    private boolean cutOutAdapt = false;
    /**
     * Read in onCreateView: when true, cutout flags depend only on the cutout settings and not on
     * the host activity's cutout mode.
     */
    private boolean isNewActivity = false; // 是否是新Activity弹窗一次
    /**
     * When true, close() first sends a custom webviewClosingSoon action to the config's JS action
     * listener.
     */
    private boolean closingNotice = false;
    private boolean panelEnabled = false;
    private boolean fullScreen = false;
    private boolean showCloseIcon = false;
    /**
     * Set by hideWebView and cleared by showWebView and markShowWebView. While true, onPageFinish
     * does not show the dialog, onStart hides it again, and setOffScreenLoad may arm a close
     * timer.
     */
    private boolean webViewHidden = false;

    private String url;
    /**
     * create() replaces this with params.get("webViewId"), which is null when the key is absent.
     */
    private String webViewId = "";

    private WMVodPlayer vodPlayer;
    private WMLivePlayer livePlayer;
    private ImagePreviewListView previewListView;
    private IPanel panelView;
    private DismissListener dismissListener;

    @Override
    public ActivityConfig getConfig() {
        return config;
    }

    /**
     * The URL travels in the arguments bundle so that a recreated fragment still finds it;
     * onCreate reads it back under the same "url" key.
     */
    public static ActivityDialog newInstance(String url) {
        ActivityDialog fragment = new ActivityDialog();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All setters run before show(), so the lifecycle callbacks that run after the transaction see
     * the parsed flags. On a fresh instance, handler is still null, so setOffScreenLoad posts no
     * timer here; onActivityCreated posts it instead.
     */
    public static ActivityDialog create(Activity activity, String url, Map<String, String> params, ActivityConfig config) {
        ActivityDialog dialog = newInstance(url);
        dialog.setConfig(config);
        dialog.setOffScreenLoad(ParamsUtils.getOffScreenLoad(params), ParamsUtils.getOffScreenTimeout(params));
        dialog.setCutOutAdapt(ParamsUtils.isCutOutAdapt(params));
        dialog.setClosingNotice(ParamsUtils.isClosingNotice(params));
        dialog.setPanelEnabled(ParamsUtils.isPanelEnabled(params));
        dialog.setFullScreen(ParamsUtils.isFullScreen(params));
        dialog.setShowCloseIcon(ParamsUtils.isShowCloseIcon(params));
        dialog.setWebViewId(params.get("webViewId"));
        // Only commits the fragment transaction; onCreate, onCreateView and onActivityCreated run
        // afterwards.
        dialog.show(activity.getFragmentManager(), "activity");
        return dialog;
    }

    public void setNewActivity(boolean newActivity) {
        Logger.d("wp_log_console", "isNewActivity:" + newActivity);
        isNewActivity = newActivity;
    }

    /**
     * Reached from the page through onSetBackgroundColor. An empty string changes nothing, and a
     * string Color.parseColor rejects, such as "blue-ish", throws and is only logged. A value like
     * "#80000000" gives a half-transparent black window.
     */
    private void setDialogBackground(String colorStr) {
        Logger.d("setDialogBackground color=" + colorStr);
        if (TextUtils.isEmpty(colorStr))
            return;
        try {
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorStr)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d(e.toString());
        }
    }

    /**
     * Either an off-screen load or config.canTouchOutside makes the window pass outside touches
     * through. onLoadFinish later clears the touch and focus flags again, but only when
     * canTouchOutside is false.
     */
    private void setDialogTouchOutside() {
        Logger.d("wp_log_console", "canTouchOutside=" + (config != null && config.canTouchOutside));
        Window window = getDialog().getWindow();
        // Offscreen loading makes the dialog non-modal and unfocusable until onLoadFinish resizes
        // it, so a 1x1 window never takes touches or the keyboard away from the activity below.
        if (window != null && (offScreenLoad > 0 || (config != null && config.canTouchOutside))) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            // Without the dim, the activity below stays fully visible around the dialog.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Logger.d("wp_log_console", "setDialogTouchOutside canTouchOutside =" + config.canTouchOutside);
        }
    }

    /**
     * Picks one window background in a fixed order: hex string, then int color, then drawable
     * resource. When none of them is set, the window keeps whatever background it had.
     */
    private void setWebBgConfig() {
        if (config != null) {
            Logger.d("setWebBgConfig mBgImage=" + config.mBgImage + " mBgColor=" + config.mBgColor + " mBgColorHex=" + config.mBgColorHex);
            if (config.mBgImage <= 0 && config.mBgColor <= 0 && TextUtils.isEmpty(config.mBgColorHex)) {
                return;
            }
            try {
                if (null != brower)
                    brower.setTransparent();
                Window window = getDialog().getWindow();
                if (window != null) {
                    ColorDrawable drawable;
                    if (!TextUtils.isEmpty(config.mBgColorHex)) {
                        drawable = new ColorDrawable(Color.parseColor(config.mBgColorHex));
                    } else if (config.mBgColor > 0) {
                        drawable = new ColorDrawable(config.mBgColor);
                    } else if (config.mBgImage > 0) {
                        window.setBackgroundDrawableResource(config.mBgImage);
                        return;
                    } else {
                        return;
                    }
                    window.setBackgroundDrawable(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(e.toString());
            }
        }
    }

    /**
     * Called from onCreateView when config is present, and from show() when a browser view already
     * exists. It applies WebView settings and the window size, then wires the browser, bridge,
     * load and tool listeners in that order.
     */
    private void initWebView() {
        //支持file://xxxx url的content链接
        brower.getWebView().getSettings().setAllowFileAccess(true);
        brower.getWebView().getSettings().setAllowContentAccess(true);
        String ua = brower.getWebView().getSettings().getUserAgentString();
        // The agent string is rebuilt from the WebView's current default, so whatever the default
        // contains is passed to buildUserAgent.
        brower.getWebView().getSettings().setUserAgentString(WebViewUtils.buildUserAgent(getActivity(), ua));
        brower.getWebView().getSettings().setBuiltInZoomControls(config.mIsSupportZoom);
        brower.getWebView().getSettings().setDisplayZoomControls(false);
        brower.getWebView().getSettings().setUseWideViewPort(true);
        brower.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        brower.getWebView().getSettings().setDomStorageEnabled(config.mIsSupportDomStorage);
        brower.getWebView().getSettings().setTextZoom(100);
        // This later call overrides the LOAD_NO_CACHE set a few lines above, so LOAD_NORMAL is the
        // mode in effect.
        brower.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        brower.getWebView().getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        WebViewUtils.setup(brower.getWebView());
        Logger.d("mConfig (x,y)=(%d, %d), %d x %d", config.mX, config.mY, config.mWidth, config.mHeight);

        // With the panel enabled, no browser or window sizing is done here.
        if (!isPanelEnabled()) {
            brower.setWebSize(config.mWidth, config.mHeight);

            setDialogPosition(config.mX, config.mY, config.mWidth);

            // Example: offScreenLoad 1 with the page not hidden gives a 1x1 window. If fullScreen
            // is set the size becomes (-1, -1); otherwise it is config.mWidth x config.mHeight,
            // e.g. 300 x 400.
            if (offScreenLoad > 0 && !webViewHidden) {
                setDialogSize(1, 1);//设置离屏加载,不会导致dialog的hide!
            } else {
                if (fullScreen) {
                    setDialogSize(-1, -1);
                } else {
                    setDialogSize(config.mWidth, config.mHeight);
                }
            }
        }

        setDialogTouchOutside();

        // Routes browser events back to the dialog: the close request, activity launches, external
        // links and page-chosen background colors.
        brower.setOnBrowerListener(new Brower.OnBrowerListener() {
            @Override
            public void onClose() {
                ActivityDialog.this.close();
            }

            @Override
            public void onStartActivityForResult(Intent intent, int requestCode) {
                try {
                    // Launching through the fragment makes the result come back to
                    // onActivityResult below, which forwards it to the panel or the bridge.
                    ActivityDialog.this.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    Logger.d("dialogStartActivityForResult e = " + e.getMessage());
                }
            }

            @Override
            public void onOpenOuterUrl(String url) {
                // An empty link falls back to the URL this dialog loaded.
                if (TextUtils.isEmpty(url)) {
                    url = ActivityDialog.this.url;
                }
                Logger.d("currentUrl = " + url);
                openOuterUrl(url);
            }

            @Override
            public void onSetBackgroundColor(String colorStr) {
                ActivityDialog.this.setDialogBackground(colorStr);
            }
        });

        WebViewBridgeManager.getInstance().init(brower.getWebView(), config, this);

        WebViewBridgeManager.getInstance().setOnLoadListener(brower.getWebView(), new JsBridgeHandler.OnLoadListener() {
            @Override
            public void onPageFinish() {
                Logger.d("onLoadPageFinish");
                // Only a normal, visible load is shown here. Off-screen loads wait for
                // onLoadFinish, which first resizes the window.
                if (offScreenLoad <= 0 && !webViewHidden && null != getDialog()) {
                    getDialog().show();
                }
            }

            @Override
            public void onLoadStart(String url) {
                Logger.d("onLoadStart width = " + config.mWidth + ", height = " + config.mHeight);
            }

            @Override
            public void onLoadFinish(String url) {
                Logger.d("onLoadFinish width = " + config.mWidth + ", height = " + config.mHeight);
                // Clears every pending message on the handler, which includes the timeout close
                // posted by onActivityCreated or setOffScreenLoad.
                handler.removeCallbacksAndMessages(null);
                if (offScreenLoad > 0) {
                    // Mode 2 only loads the page in the background: the dialog closes as soon as
                    // loading ends and is never shown at full size.
                    if (offScreenLoad == 2) {
                        close();
                        return;
                    }
                    // Example: offScreenLoad 1, not full screen, config 300 x 400 at (mX, mY): the
                    // 1x1 window is moved and grown to 300 x 400.
                    if (!isPanelEnabled()) {
                        if (fullScreen) {
                            setDialogSize(-1, -1);//全屏幕显示所有内容!
                        } else {
                            setDialogPosition(config.mX, config.mY, config.mWidth);
                            setDialogSize(config.mWidth, config.mHeight);
                        }
                    }
                    // Shown at its size, the page takes touches and the keyboard again unless
                    // touches outside are meant to pass.
                    if (null != getDialog() && !config.canTouchOutside) {
                        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    }
                }
                // Reached for every off-screen mode except 2, and also for normal loads.
                if (null != getDialog()) {
                    getDialog().show();
                }

                TraceLogger.log(TraceLogger.TAG, "js2native renderPageComplete.");
            }

            @Override
            public void onLoadTimeOut(String url) {
                Logger.d("onLoadTimeOut width = " + config.mWidth + ", height = " + config.mHeight);
                handler.removeCallbacksAndMessages(null);
                // With a zero timeout, which is the default when off-screen loading is off and no
                // timeout was given, the dialog stays open after a load timeout.
                if (offScreenTimeout > 0) {
                    close();
                }
            }
        });

        WebToolsManager.getInstance()
                .attach(brower.getWebView(), config);

        // inner customer service support.
        if (config.serviceEnable && isPanelEnabled()) {
            // Registered under the web view's cache key; close() unregisters with the same key.
            ChatApi.getInstance().register(WebViewCache.getInstance().getKey(brower.getWebView()));
        }
    }

    /**
     * Order here: the external listener first, then the panel's detach, then the base dismissal.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
        if (panelView != null) {
            panelView.onDetach();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void setChatPageLeftPicWidth(PicWidthResult pageResult) {
        if (panelView != null && pageResult != null) {
            panelView.doAfterGetJsPicWidth(pageResult.width);
        }
    }

    @Override
    public int getChatPageLeftPicWidth() {
        if (panelView != null) {
            return panelView.getLeftPicWidth();
        }
        return 0;
    }

    /**
     * Reads panelView directly, so it needs a panel, which exists only when the panel is enabled
     * and onCreateView has run.
     */
    @Override
    public int getKeyboardInputHeight() {
        return panelView.getEmotionViewHeight();
    }

    @Override
    public void renderCustomerServicePageComplete(ServicePageResult pageResult) {
        if (panelView != null) {
            panelView.onPageComplete(pageResult);
        }
    }

    /**
     * Examples: (1, 0) gives 5 s; (1, 3) gives 3 s; (0, 0) gives 0, so no timer is posted
     * anywhere; (0, 8) keeps 8 s. Here a timer is posted only for a dialog that already exists and
     * is hidden, i.e. one being reused.
     */
    public void setOffScreenLoad(int offscreen, long timeout) {
        Logger.d("wp_log_console", "setOffScreenLoad:" + offscreen + " timeout:" + timeout);
        offScreenLoad = offscreen;
        if (offscreen > 0) {
            offScreenTimeout = timeout <= 0 ? 5 : timeout; // 默认时间
        } else {
            offScreenTimeout = timeout <= 0 ? 0 : timeout;
        }
        if (null != handler && webViewHidden && offScreenTimeout > 0) {
            Logger.d("setOffScreenLoad mHideDialog mOffScreenTimeOut = " + offScreenTimeout);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("OffScreenLoad mHideDialog mOffScreenTimeOut = " + offScreenTimeout);
                    close();
                }
            }, offScreenTimeout * 1000);
        }
    }

    /**
     * Copies useByEngine out of the config; a null config leaves the previous value.
     */
    public void setConfig(ActivityConfig config) {
        this.config = config;
        if (this.config != null) {
            useByEngine = config.useByEngine;
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setPanelEnabled(boolean enable) {
        this.panelEnabled = enable;
    }

    @Override
    protected boolean isPanelEnabled() {
        return panelEnabled;
    }

    /**
     * Returns true only when the URL equals the current one, and nothing reloads then.
     * TextUtils.equals treats two nulls as equal. Otherwise it returns false even when the load
     * starts. Without a browser yet, only the field changes, and onActivityCreated loads it later.
     */
    public boolean loadUrl(String url) {
        if (TextUtils.equals(this.url, url)) {
            Logger.d("wp_log_console", "loadUrl same url.");
            return true;
        }

        this.url = url;
        if (null != brower && null != brower.getWebView()) {
            brower.clearHistory();
            brower.loadUrl(this.url);
        }

        return false;
    }

    @Override
    public Brower getBrower() {
        return brower;
    }

    /**
     * A back key always closes the dialog after the base handling.
     */
    @Override
    protected void onBackKey() {
        super.onBackKey();
        Logger.d("onBackKeyClose ActivityDialog");
        close();
    }

    @Override
    public boolean isCurrentCutOutAdapt() {
        // True when either the config or the launch parameters ask for cutout adaptation.
        return (config != null && config.cutOutAdapt) || cutOutAdapt;
    }

    public void setCutOutAdapt(boolean cutOutAdapt) {
        Logger.d("wp_log_console", "setCutOutAdapt:" + cutOutAdapt);
        this.cutOutAdapt = cutOutAdapt;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (null != panelView) panelView.onViewShow(this);
    }

    /**
     * When no app can handle the ACTION_VIEW intent, the launch failure is caught and logged.
     */
    public void openOuterUrl(String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(str));
        Logger.d("ActivityDialog openOuter url=" + str);
        try {
            startActivity(intent);
        } catch (Exception e) {
            Logger.e("ActivityDialog openOuter" + e.getMessage());
        }
    }

    /**
     * Only resizes immediately while hidden; otherwise the flag takes effect in initWebView or
     * onLoadFinish.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (webViewHidden && fullScreen) {
            setDialogSize(-1, -1);//全屏幕显示所有内容!
        }
    }

    /**
     * Each call notifies StateManager and all listeners. Teardown then happens only while a
     * browser exists, so a second call after a full teardown only repeats the notifications and
     * the offline release.
     */
    @Override
    public void close() {
        Logger.i("ActivityDialog close");
        StateManager.getInstance().onDialogClose();

        // fire onJsAction with type: webviewClosingSoon action event.
        if (closingNotice && config != null && config.mOnJsActionListener != null) {
            Logger.d("wp_log_console", "close webviewClosingSoon onJsAction");
            JSONObject object = new JSONObject();
            try {
                object.put("funcname", "custom");
                object.put("type", "webviewClosingSoon");
            } catch (JSONException e) {
            }
            // The action is fire-and-forget: both result callbacks are empty.
            config.mOnJsActionListener.onJsAction(object.toString(), new ResultCallBack() {
                @Override
                public void onResult(String result) {
                }

                @Override
                public void onResultMap(HashMap<String, Object> map) {
                }
            });
        }

        if (null != config && null != config.mOnWebCloseListener) {
            Logger.i("mOnWebCloseListener onWebClose");
            config.mOnWebCloseListener.onWebClose();
        }
        if (null != config && null != config.mOnSurveyCloseListener) {
            Logger.d("mOnSurveyCloseListener onWebClose");
            config.mOnSurveyCloseListener.onWebClose();
        }

        // A current cached web view means the page is kept for reuse, so it is only hidden and
        // nothing is released.
        if (WebViewCache.getInstance().getCurrent() != null) {
            hideWebView();
        } else {
            if (null != brower) {
                try {
                    closeVodPlayer();
                    closeLivePlayer();
                } catch (Exception e) {
                    Logger.e("ActivityView close player error. msg = " + e.getMessage());
                }


                ChatApi.getInstance().unregister(WebViewCache.getInstance().getKey(brower.getWebView()));

                // The delayed dismissal does not touch brower, so it can still run after the field
                // is nulled below.
                brower.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("close mSaveState=" + saveState);
                        dismissSafely();
                    }
                }, 200);

                // Release and cache removal both need brower.getWebView(), so they must come
                // before brower is set to null.
                WebViewBridgeManager.getInstance().release(brower.getWebView());
                WebViewCache.getInstance().remove(brower.getWebView());

                brower.close();
                brower = null;

                // Dropping the handler's messages cancels any pending timeout close or player
                // start.
                if (null != handler) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
            }
        }

        // release offline resources.
        if (config != null && config.offlineEnable && getActivity() != null) {
            OfflineManager.getInstance().release(getActivity().getApplicationContext());
        }
    }

    /**
     * Clears the flag without showing anything; the dialog becomes visible at the next page
     * finish, onLoadFinish or showWebView call.
     */
    public void markShowWebView() {
        Logger.d("markShowWebView");
        webViewHidden = false;
    }

    @Override
    public void setClosingNotice(boolean closingNotice) {
        this.closingNotice = closingNotice;
    }

    /**
     * Sends {"type":"onGoBack","data":{"playerType":"0"}} for an on-demand player or "1" for a
     * live one. The on-demand player wins when both exist, and nothing is sent when neither does.
     */
    @Override
    protected void sendGoBackEvent() {
        JSONObject JSObj = new JSONObject();
        Logger.d("sendGoBackEvent ActivityDialog");
        try {
            if (vodPlayer != null) {

                JSObj.put("type", "onGoBack");

                JSONObject jsonData = new JSONObject();

                jsonData.put("playerType", "0");

                JSObj.put("data", jsonData);
            } else if (livePlayer != null) {

                JSObj.put("type", "onGoBack");

                JSONObject jsonData = new JSONObject();

                jsonData.put("playerType", "1");

                JSObj.put("data", jsonData);
            } else {
                return;
            }
        } catch (JSONException e) {

        }
        WebViewBridgeManager.getInstance().nativeToJsWithWebView(JSObj.toString(), brower.getWebView());
    }

    /**
     * On a first show the browser does not exist yet, so initWebView waits for onCreateView. An
     * IllegalStateException, e.g. from showing after state was saved, is only logged.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (null != brower) {
                initWebView();
            }
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            Logger.e(e.getMessage());
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        Logger.d(msg);
    }

    @Override
    public void showWebView() {
        webViewHidden = false;
        Logger.d("showWebView getDialog() = " + getDialog() + ", mOffScreenLoad = " + offScreenLoad);
        // During off-screen loading, showing is left to onLoadFinish so the page never appears at
        // 1x1.
        if (offScreenLoad <= 0) {
            if (null != getDialog()) {
                getDialog().show();
            }
        }
    }

    /**
     * hide() keeps the window and web view alive, unlike a dismissal, so showWebView can bring
     * them back.
     */
    @Override
    public void hideWebView() {
        webViewHidden = true;
        Logger.d("hideWebView");
        if (null != getDialog()) {
            getDialog().hide();
        }
    }

    /**
     * Panel mode sends results to the panel; otherwise the bridge gets them for the page's own
     * requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (panelView != null && isPanelEnabled()) {
            panelView.onActivityResult(requestCode, resultCode, data);
        } else {
            WebViewBridgeManager.getInstance().onActivityResult(brower.getWebView(), requestCode, resultCode, data);
        }
    }

    //region sdk to jssdk for audio.

    @Override
    public void customStopPlayingAudio() {
        Logger.d("customStopPlayingAudio");
        // Audio calls act only in panel mode.
        if (isPanelEnabled()) {
            ActivitySDK.getInstance().voiceAPI().stopPlayingAudioFile();
        }
    }

    @Override
    public void customPlayAudioFile(final AudioFileInfo audio, final JsCallback callback) {
        Logger.d("customPlayAudioFile");
        // Without the panel, the JS callback is never answered.
        if (isPanelEnabled()) {
            ActivitySDK.getInstance().voiceAPI().playAudioFile(audio.path, new IAudioPlayCallback() {
                @Override
                public void onComplete(String localPath) {
                    // A success reply echoes the file path and clientMsgId so the page can match
                    // it to the message that played.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("path", audio.path);
                        params.put("clientMsgId", audio.clientMsgId);
                    } catch (JSONException e) {
                    }
                    JsCallbackUtils.callbackSuccess(params, callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    JsCallbackUtils.callbackFail(code, msg, callback);
                }
            });
        }
    }

    //endregion

    public ViewGroup getContentView() {
        if (panelView != null && panelView.root() != null) return panelView.root();
        return brower;
    }

    @Override
    public boolean setVodPlayer(WMVodPlayer player, final VodConfig vodConfig, RelativeLayout.LayoutParams params) {

        Logger.d("addVodPlayer player = " + player + ", mWMVodPlayer = " + vodPlayer);
        // A new player is accepted when there is none, or when the previous one is no longer
        // attached to a parent.
        boolean canCreate = (vodPlayer != null && vodPlayer.getParent() == null) || vodPlayer == null;
        Logger.d("addVodPlayer canCreate = " + canCreate);
        if (canCreate) {
            // An empty or missing URL list refuses the player and returns false, leaving the
            // passed view unused.
            if (vodConfig != null && vodConfig.urls != null && vodConfig.urls.size() > 0) {
                this.vodPlayer = player;
                this.getContentView().addView(vodPlayer, params);
                // Playback starts on a later main-loop turn, after addView has returned.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        VodPlayerManager.getInstance().play(vodPlayer, vodConfig);
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setLivePlayer(WMLivePlayer player, final LiveConfig videoConfig, RelativeLayout.LayoutParams params) {

        Logger.d("setLivePlayer player = " + player + ", mWMVodPlayer = " + vodPlayer);
        boolean canCreate = (livePlayer != null && livePlayer.getParent() == null) || livePlayer == null;
        Logger.d("setLivePlayer canCreate = " + canCreate);
        if (canCreate) {
            this.livePlayer = player;
            // Index 0 puts the live player first among the children, so it is drawn beneath the
            // page.
            this.getContentView().addView(livePlayer, 0, params);
            // Unlike the on-demand player, no URL check is made. Without autoPlay the player is
            // only attached.
            if (videoConfig.autoPlay) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("setLivePlayer videoConfig.url = " + videoConfig.url);
                        livePlayer.startPlay(videoConfig.url);
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void closeVodPlayer() {
        // Stops playback before removing the view, and nulls the field so setVodPlayer accepts a
        // new player.
        if (vodPlayer != null) {
            vodPlayer.stopPlay();
            getContentView().removeView(vodPlayer);
            vodPlayer = null;
        }
    }

    @Override
    public void closeLivePlayer() {
        if (livePlayer != null) {
            livePlayer.stopPlay();
            getContentView().removeView(livePlayer);
            livePlayer = null;
        }
    }

    /**
     * Returns false while a preview is already showing. The view is created once, filling the
     * parent; -1 is RelativeLayout.TRUE, and later calls only replace the image list and index.
     */
    @Override
    public boolean setPreViewList(ImagePreviewInfo imgInfo) {
        Logger.d("ImagePreviewListView setPreViewList. info = " + imgInfo);
        if (previewListView != null && previewListView.getVisibility() == View.VISIBLE) return false;
        Logger.d("ImagePreviewListView setPreViewList. mPreviewListView = " + previewListView);
        if (previewListView == null) {
            previewListView = new ImagePreviewListView(getActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            getContentView().addView(previewListView, params);
        }
        previewListView.setImgListUrl(imgInfo.urls, imgInfo.currentIndex);
        previewListView.setVisibility(View.VISIBLE);
        return true;
    }

    public void setWebViewId(String id) {
        webViewId = id;
    }

    public void setShowCloseIcon(boolean show) {
        showCloseIcon = show;
    }

    @Override
    public String getWebViewId() {
        return webViewId;
    }

    /**
     * Needs a created dialog, since getDialog() is null before that.
     */
    @Override
    public Window getCurrentWindow() {
        return getDialog().getWindow();
    }

    @Override
    public Activity getCurrentActivity() {
        return getActivity();
    }

    @Override
    public Fragment getCurrentFragment() {
        return this;
    }

    /**
     * The URL loads only if it passes the configured domain check; otherwise a tip is shown and
     * the dialog closes. After loading, a close timer is posted that fires unless onLoadFinish or
     * onLoadTimeOut clears the handler first. E.g. off-screen mode 1 with no timeout closes after
     * 5 s.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TraceLogger.log(TraceLogger.TAG, "activity dialog lifecycle onActivityCreated start.");
        if (DomainUtils.isSecurityDomain(url, config.mWebSecurityDomains)) {
            Logger.d("onActivityCreated loadUrl: " + url);
            brower.setBarStyle(config.barStyle);
            brower.setSurvey(config.isSurvey);
            brower.setOfflineEnable(config.offlineEnable);
            if (null != config && config.offlineEnable) { // load offline resource path.
                // The offline manager may return a local URL. When that differs from the original,
                // the bar style is still parsed from the original URL.
                String localUrl = OfflineManager.getInstance().getOfflineUrl(brower.getContext().getApplicationContext(), url);
                Logger.d("ActivityDialog onActivityCreated offlineUrl =" + localUrl);
                brower.loadUrl(localUrl);
                if (!TextUtils.isEmpty(url) && !url.equals(localUrl)) {
                    brower.parseBarStyle(url);
                }
            } else {
                brower.loadUrl(url);
            }
            setWebBgConfig();
            Logger.d("onActivityCreated mHandler = " + handler + ", mOffScreenTimeOut = " + offScreenTimeout);
            if (null != handler && offScreenTimeout > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("OffScreenLoad mOffScreenTimeOut = " + offScreenTimeout);
                        close();
                    }
                }, offScreenTimeout * 1000);
            }

        } else {
            showToast(ResourceManager.getString(getActivity(), "wp_act_security_domain_tip"));
            close();
        }
        TraceLogger.log(TraceLogger.TAG, "activity dialog lifecycle onActivityCreated end.");
    }

    /**
     * The handler must exist before onActivityCreated posts the timeout. On recreation only config
     * comes back from the bundle; the flags set through create() keep their field defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLogger.log(TraceLogger.TAG, "activity dialog lifecycle onCreate.");
        handler = new Handler(Looper.getMainLooper());
        url = getArguments().getString("url");
        Logger.d("ActivityDialog onCreate " + url + ", getActivity() = " + getActivity());
        if (savedInstanceState != null) {
            config = savedInstanceState.getParcelable("config");
            CurrentActivityManager.getInstance().setActivity(getActivity());
        }
    }

    /**
     * Cutout flags are set only on API 28 and above. A new activity gets them whenever cutout
     * adaptation is requested; otherwise the host activity must already use short-edges mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView isCutoutModeEdges = " + ScreenUtils.isCutoutModeEdges(getActivity()));
        TraceLogger.log(TraceLogger.TAG, "activity dialog lifecycle onCreateView start.");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getDialog() != null && getDialog().getWindow() != null) {
            if (isNewActivity) {
                if ((config != null && config.cutOutAdapt) || cutOutAdapt) {
                    Logger.d("onCreateView mIsNewActivity cutOutAdapt");
                    getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    getDialog().getWindow().setAttributes(lp);
                }
            } else {
                if (ScreenUtils.isCutoutModeEdges(getActivity())) {
                    if ((config != null && config.cutOutAdapt) || cutOutAdapt) {
                        Logger.d("onCreateView cutOutAdapt");
                        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        getDialog().getWindow().setAttributes(lp);
                    }
                }
            }
        }
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Logger.d("ActivityDialog", "mConfig=" + config);
        if (config != null) {
            Logger.d("ActivityDialog", "mConfig.x=" + config.mX + "mConfig.width=" + config.mWidth);

            initWebView();

            if (isPanelEnabled()) {
                // In panel mode the panel is built around the base view, and its root, not the
                // base view, becomes the dialog content.
                panelView = new DefaultPanel(this, rootView, config, new PanelView.OnCloseListener() {
                    @Override
                    public void onClose() {
                        ActivityDialog.this.close();
                    }
                });
                if (showCloseIcon) {
                    panelView.onShowCloseIcon();
                }
                return panelView.root();
            }
        }
        TraceLogger.log(TraceLogger.TAG, "activity dialog lifecycle onCreateView end.");
        return rootView;
    }

    /**
     * Starting the dialog makes it visible again, so a hidden page is hidden once more here.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (webViewHidden && null != getDialog()) {
            getDialog().hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != panelView) {
            panelView.onStop();
        }
    }

    /**
     * After a resume, normal dismissal is possible again, so the state-loss flag is cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        saveState = false;
        if (vodPlayer != null) {
            VodPlayerManager.getInstance().resume();
        }
        if (livePlayer != null) {
            LivePlayerManager.getInstance().resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vodPlayer != null) {
            VodPlayerManager.getInstance().pause();
        }
        if (livePlayer != null) {
            LivePlayerManager.getInstance().pause();
        }
    }

    /**
     * Players are stopped and removed before the base destruction runs, and the trace log is
     * flushed last.
     */
    @Override
    public void onDestroy() {

        try {
            closeVodPlayer();
            closeLivePlayer();
        } catch (Exception e) {
            Logger.e("ActivityDialog onDestroy close player error. msg = " + e.getMessage());
        }

        super.onDestroy();
        TraceLogger.flush(TraceLogger.TAG);
    }

    /**
     * True between onSaveInstanceState and the next onResume; dismissSafely uses it to choose the
     * dismissal call.
     */
    private boolean saveState;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState = true;
        String logText = config == null ? "= null" : config.mDebug + "";
        Logger.v("onSaveInstanceState mDebug = " + logText);
        // Read back under the same "config" key in onCreate.
        outState.putParcelable("config", config);
    }

    /**
     * After state is saved, a plain dismiss would fail, so the state-loss variant is used. Any
     * remaining exception is only logged.
     */
    public void dismissSafely() {
        try {
            if (saveState) {
                dismissAllowingStateLoss();
            } else dismiss();
        } catch (Exception compatException){
            Logger.e("mSaveState=" + saveState +" message:"+ compatException.getLocalizedMessage());
        }
    }

}
