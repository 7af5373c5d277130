/*
 * A thin horizontal rule for the float window, 60 dp wide and 1 dp tall, drawn with a divider
 * drawable; it has no action, and its open() does nothing.
 */
package com.evdavan.sdk.floatwindow.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.DisplayUtil;

public class DividerView extends View implements FloatItem {

    public DividerView(Context cxt) {
        super(cxt);
        initView(cxt);
    }

    private void initView(Context cxt) {
        setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(cxt, 60),
                DisplayUtil.dpToPx(cxt, 1)));
        setBackgroundResource(CommonUtils.getDrawableId(cxt, "lib_windows_divider"));
        // isVisible() returns true, so the view is always VISIBLE here; the check ties visibility
        // to that method.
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
