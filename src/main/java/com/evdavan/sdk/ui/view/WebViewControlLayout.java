/*
 * A browser control bar that inflates a fixed layout into itself and binds the back, forward,
 * refresh, stop, delete and open-in-browser buttons to fields through ViewInjector. Callers can
 * set the buttons' listeners, enabled states and visibility. Refresh and stop share one slot:
 * setRefreshImageViewState shows exactly one of them, and the bar starts in the loading state with
 * stop shown.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.DisplayUtil;

/**
 * WebView控制栏
 */
public class WebViewControlLayout extends RelativeLayout {
    /**
     * ViewInjector fills each annotated field from the view with that id name. Every method below
     * dereferences these fields, so the injection in initViews must succeed.
     */
    @ResourceId(str_ID = "lib_control_layout")
    private View controlLayout;
    @ResourceId(str_ID = "lib_go_back")
    private ImageView goBackView;
    @ResourceId(str_ID = "lib_go_forward")
    private ImageView goForwardView;
    @ResourceId(str_ID = "lib_refresh")
    private ImageView refreshView;
    @ResourceId(str_ID = "lib_stop")
    private ImageView stopView;
    @ResourceId(str_ID = "lib_top_delete")
    private ImageView deleteView;
    @ResourceId(str_ID = "lib_top_open_browser")
    private ImageView openBrowserView;

    private Context context;

    public WebViewControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public WebViewControlLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(ResourceUtil.getLayoutId(context, "lib_top_webview_control_layout"), this, true);
        ViewInjector.inject(this, view);
        // The value that DisplayUtil.dpToPx returns for 15 becomes the left and right padding; the
        // top and bottom stay zero.
        int padding = DisplayUtil.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);
        // Stop starts out visible, as for a page that is still loading; call
        // setRefreshImageViewState(false) once loading ends.
        refreshView.setVisibility(View.GONE);
        stopView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏前进后退按钮
     */
    public void setNextPreviousButtonGone() {
        goBackView.setVisibility(View.GONE);
        goForwardView.setVisibility(View.GONE);
    }

    /**
     * 影藏刷新停止按钮
     */
    public void setRefreshButtonGone() {
        // Hides both buttons; a later setRefreshImageViewState call makes one of them visible
        // again.
        refreshView.setVisibility(GONE);
        stopView.setVisibility(GONE);
    }

    /**
     * 删除按钮
     */
    public void setDeleteListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    /**
     * 后退按钮
     */
    public void setGoBackEnableState(boolean enable) {
        // Only the enabled flag changes. The listener stays attached, and a disabled view does not
        // deliver clicks.
        goBackView.setEnabled(enable);
    }

    public void setGoBackListener(OnClickListener listener) {
        goBackView.setOnClickListener(listener);
    }

    /**
     * 前进按钮
     */
    public void setGoForwardEnableState(boolean enable) {
        goForwardView.setEnabled(enable);
    }

    public void setGoForwardListener(OnClickListener listener) {
        goForwardView.setOnClickListener(listener);
    }

    /**
     * 使用浏览器
     */
    public void setOpenBrowserListener(OnClickListener listener) {
        openBrowserView.setOnClickListener(listener);
    }

    /**
     * 刷新|停止 按钮状态切换
     */
    public void setRefreshImageViewState(boolean loading) {
        // loading true shows stop and hides refresh, and false does the reverse, so at most one of
        // the pair is visible.
        if (loading) {
            refreshView.setVisibility(GONE);
            stopView.setVisibility(VISIBLE);
        } else {
            refreshView.setVisibility(VISIBLE);
            stopView.setVisibility(GONE);
        }
    }

    /**
     * 刷新
     */
    public void setRefreshListener(OnClickListener listener) {
        refreshView.setOnClickListener(listener);
    }

    /**
     * 停止
     */
    public void setStopListener(OnClickListener listener) {
        stopView.setOnClickListener(listener);
    }
}
