/*
 * Builds the default full-screen panel. The page view fills a RelativeLayout, and a centered
 * progress spinner sits over it until onPageComplete hides it. A top-right close icon stays hidden
 * until onShowCloseIcon, and a click on it goes to the close listener given at construction. The
 * width the page reports through doAfterGetJsPicWidth is stored and read back by getLeftPicWidth.
 * Activity results go to the bridge for the host's web view, and both onStop and onDetach stop
 * audio file playback.
 */
package com.tortatix.activity.panel.view.panel;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tortatix.activity.ActivityConfig;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.IActivityView;
import com.tortatix.activity.jsbridge.WebViewBridgeManager;
import com.tortatix.activity.models.ServicePageResult;
import com.tortatix.activity.utils.Logger;

/**
 * 默认客服面板：页面铺满，渲染完成前显示加载圈，右上角可显示关闭按钮。
 */
public class DefaultPanel extends PanelView {

    /**
     * Supplies the browser whose web view receives forwarded activity results.
     */
    private final IActivityView host;
    private final ImageView closeIcon;
    private final ProgressBar loading;
    /**
     * Stays 0 until the page reports a width through doAfterGetJsPicWidth.
     */
    private int leftPicWidth;

    public DefaultPanel(IActivityView host, View contentView, ActivityConfig config, OnCloseListener listener) {
        super(contentView.getContext(), listener);
        this.host = host;
        // The page is added first, so the spinner and close icon added after it are drawn on top
        // of it.
        rootLayout.addView(contentView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loading = new ProgressBar(contentView.getContext());
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(loading, loadingParams);

        closeIcon = new ImageView(contentView.getContext());
        closeIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        // Starts hidden, and only onShowCloseIcon makes it visible.
        closeIcon.setVisibility(View.GONE);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeListener may be null, and then a click does nothing.
                if (closeListener != null) closeListener.onClose();
            }
        });
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(closeIcon, closeParams);
    }

    @Override
    public void onViewShow(IActivityView view) {
        Logger.d("DefaultPanel onViewShow webViewId = " + view.getWebViewId());
    }

    @Override
    public void onShowCloseIcon() {
        closeIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageComplete(ServicePageResult pageResult) {
        Logger.d("DefaultPanel onPageComplete code = " + (pageResult == null ? "null" : pageResult.code));
        // The spinner is hidden whatever the result, even a null one.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void doAfterGetJsPicWidth(int width) {
        leftPicWidth = width;
    }

    @Override
    public int getLeftPicWidth() {
        return leftPicWidth;
    }

    /**
     * 面板没有表情区，返回当前软键盘占用的高度。
     */
    @Override
    public int getEmotionViewHeight() {
        Rect visible = new Rect();
        rootLayout.getWindowVisibleDisplayFrame(visible);
        // The visible frame ends above the soft keyboard, so the root height minus the frame's
        // bottom is the height the keyboard covers. For example, a 2400 root with a visible bottom
        // of 1500 gives 900. Math.max keeps the result at 0 or more when there is no keyboard.
        int screenHeight = rootLayout.getRootView().getHeight();
        return Math.max(0, screenHeight - visible.bottom);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is dropped while the host has no browser.
        if (host.getBrower() != null) {
            WebViewBridgeManager.getInstance().onActivityResult(host.getBrower().getWebView(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onStop() {
        ActivitySDK.getInstance().voiceAPI().stopPlayingAudioFile();
    }

    @Override
    public void onDetach() {
        ActivitySDK.getInstance().voiceAPI().stopPlayingAudioFile();
    }
}
