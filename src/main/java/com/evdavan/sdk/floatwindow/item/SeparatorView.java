/*
 * A vertical dotted line, 1 px wide and as tall as its parent, used between float-window items;
 * open() does nothing.
 */
package com.evdavan.sdk.floatwindow.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.common.CommonUtils;

public class SeparatorView extends View implements FloatItem {
    public SeparatorView(Context cxt) {
        super(cxt);
        initView(cxt);
    }

    private void initView(Context cxt) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The 2 px top and bottom margins keep the line short of the parent's edges.
        param.topMargin = 2;
        param.bottomMargin = 2;
        setLayoutParams(param);
        setBackgroundResource(CommonUtils.getDrawableId(cxt, "lib_seperate_line_port_dot"));
        // isVisible() returns true, so the separator is always VISIBLE.
        setVisibility(isVisible() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void open() {
    }

    @Override
    public boolean isVisible() {
        return true;
    }

}
