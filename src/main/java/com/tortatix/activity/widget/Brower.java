/*
 * Hosts one WebView with a bar in the top-right corner holding an open-in-browser button and a
 * close button, both reporting to an OnBrowerListener. applyBarStyle recomputes the bar's
 * visibility whenever the style or the survey flag changes. loadUrl reads barStyle and bgColor
 * from the url query before it loads the page. A file-chooser request from the page becomes an
 * activity start through the listener, and the page's callback waits in the bridge until the
 * result arrives. close stops, detaches and destroys the WebView.
 */
package com.tortatix.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tortatix.activity.jsbridge.JsBridgeHandler;
import com.tortatix.activity.jsbridge.WebViewBridgeManager;
import com.tortatix.activity.utils.Logger;

/**
 * 页面容器：WebView 加一条可选的顶部按钮栏。
 * barStyle：0 无按钮栏，1 关闭按钮，2 关闭按钮与浏览器打开按钮；问卷页面至少显示关闭按钮。
 * 页面地址可用参数 barStyle 与 bgColor（不带 #）改变按钮栏与背景色。
 */
public class Brower extends RelativeLayout {

    public interface OnBrowerListener {
        void onClose();

        void onStartActivityForResult(Intent intent, int requestCode);

        void onOpenOuterUrl(String url);

        void onSetBackgroundColor(String colorStr);
    }

    public static final int BAR_NONE = 0;
    public static final int BAR_CLOSE = 1;
    public static final int BAR_CLOSE_AND_OUTER = 2;

    private WebView webView;
    private final LinearLayout bar;
    private final ImageView outerButton;
    private OnBrowerListener listener;
    private int barStyle = BAR_NONE;
    /**
     * When true, a style of BAR_NONE is shown as BAR_CLOSE.
     */
    private boolean survey;

    public Brower(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Without a listener no chooser can be started, so returning false tells the
                // WebView that the request was not handled.
                if (listener == null) return false;
                // The callback is stored before the activity starts, so the bridge can hand over
                // the picked files when the result comes back through onActivityResult.
                WebViewBridgeManager.getInstance().setFilePathCallback(view, filePathCallback);
                listener.onStartActivityForResult(fileChooserParams.createIntent(), JsBridgeHandler.REQUEST_FILE_CHOOSER);
                return true;
            }
        });

        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        outerButton = new ImageView(context);
        outerButton.setImageResource(android.R.drawable.ic_menu_view);
        outerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the url now shown, which after navigation can differ from the url first
                // loaded.
                if (listener != null) listener.onOpenOuterUrl(webView.getUrl());
            }
        });
        ImageView closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClose();
            }
        });
        bar.addView(outerButton);
        bar.addView(closeButton);
        LayoutParams barParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_TOP);
        barParams.addRule(ALIGN_PARENT_RIGHT);
        addView(bar, barParams);
        // Runs once during construction so the bar starts hidden, because barStyle defaults to
        // BAR_NONE.
        applyBarStyle();
    }

    public WebView getWebView() {
        return webView;
    }

    public void setOnBrowerListener(OnBrowerListener listener) {
        this.listener = listener;
    }

    public void setTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setWebSize(int width, int height) {
        // Changes the existing params in place, so the RelativeLayout params set when the WebView
        // was added stay in use.
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.width = width;
        params.height = height;
        webView.setLayoutParams(params);
    }

    public void setBarStyle(int style) {
        barStyle = style;
        applyBarStyle();
    }

    public void setSurvey(boolean isSurvey) {
        survey = isSurvey;
        applyBarStyle();
    }

    /**
     * 离线页面从本地文件加载，需要允许文件页面访问同目录的文件。
     */
    public void setOfflineEnable(boolean enable) {
        webView.getSettings().setAllowFileAccessFromFileURLs(enable);
    }

    public void loadUrl(String url) {
        // The style and color are applied before loading, so the bar is already right while the
        // page loads.
        parseBarStyle(url);
        webView.loadUrl(url);
    }

    public void parseBarStyle(String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        // Opaque urls have no query, so they change nothing.
        if (!uri.isHierarchical()) return;
        String style = uri.getQueryParameter("barStyle");
        if (!TextUtils.isEmpty(style)) {
            try {
                // Any integer is accepted. For example, barStyle=5 shows the bar with only the
                // close button, because applyBarStyle treats every value except 0 and 2 like 1.
                setBarStyle(Integer.parseInt(style));
            } catch (NumberFormatException e) {
                Logger.d("parseBarStyle bad barStyle = " + style);
            }
        }
        String bgColor = uri.getQueryParameter("bgColor");
        if (!TextUtils.isEmpty(bgColor) && listener != null) {
            // The query value has no leading #, so one is added; for example bgColor=FFFFFF
            // becomes #FFFFFF. The color is passed on only when a listener is set.
            listener.onSetBackgroundColor("#" + bgColor);
        }
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void close() {
        webView.stopLoading();
        // The WebView is taken out of the layout before destroy, so the view tree no longer holds
        // it.
        removeView(webView);
        webView.destroy();
    }

    private void applyBarStyle() {
        // For example, survey true with barStyle 0 gives 1 and shows the bar with only the close
        // button. Survey true with barStyle 2 keeps 2 and shows both buttons.
        int style = survey && barStyle == BAR_NONE ? BAR_CLOSE : barStyle;
        bar.setVisibility(style == BAR_NONE ? GONE : VISIBLE);
        outerButton.setVisibility(style == BAR_CLOSE_AND_OUTER ? VISIBLE : GONE);
    }
}
