/*
 * Builds a transparent float-window button with the community icon above a small label. Tapping
 * it, or calling open() directly, launches the account forum screen through the platform
 * singleton.
 */
package com.evdavan.sdk.floatwindow.item;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.CommonUtils;

public class CommunityButton extends Button implements FloatItem {
    public CommunityButton(Context cxt) {
        super(cxt);
        initView(cxt);
    }

    private void initView(final Context cxt) {
        // Width is 50 raw pixels, and the height fills the parent row, so the button stretches to
        // the float bar's height.
        setWidth(50);
        setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        // The 3 px top padding keeps the top-mounted icon off the upper edge.
        setPadding(0, 3, 0, 0);

        setCompoundDrawablesWithIntrinsicBounds(0,
                CommonUtils.getDrawableId(cxt, "lib_floatview_community_selector"), 0, 0);
        setText(CommonUtils.getString(cxt, "FloatView_Btn_Community"));
        setTextSize(10);
        setTextColor(cxt.getResources()
                .getColorStateList(CommonUtils.getColorId(cxt, "lib_floatview_textcolor_selector")));
        setBackgroundColor(CommonUtils.getColor2(cxt, "lib_transparent"));
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                open();
            }
        });
    }

    @Override
    public void open() {
        EvdavanPlatform.getInstance().startAccountForum(getContext());
    }

    @Override
    public boolean isVisible() {
        return true;
    }

}
