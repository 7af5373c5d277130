/*
 * Supplies the root RelativeLayout and the close listener that every panel shares. Subclasses add
 * their views to rootLayout, and root() hands that same layout to the code that attaches the
 * panel.
 */
package com.tortatix.activity.panel.view.panel;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 面板的根布局与关闭回调。
 */
public abstract class PanelView implements IPanel {

    public interface OnCloseListener {
        void onClose();
    }

    protected final RelativeLayout rootLayout;
    protected final OnCloseListener closeListener;

    protected PanelView(Context context, OnCloseListener listener) {
        rootLayout = new RelativeLayout(context);
        closeListener = listener;
    }

    @Override
    public ViewGroup root() {
        return rootLayout;
    }
}
