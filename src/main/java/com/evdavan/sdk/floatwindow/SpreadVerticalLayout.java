/*
 * Builds the vertical counterpart of the horizontal row: account, divider, message layout, then a
 * wrapper. The wrapper holds a divider and the community button and is tagged
 * FloatItem.TAG_COMMUNITY, so hiding by that tag hides both. Items are built in the constructor,
 * ahead of any children declared in XML.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evdavan.sdk.floatwindow.item.AccountCompactButton;
import com.evdavan.sdk.floatwindow.item.CommunityCompactButton;
import com.evdavan.sdk.floatwindow.item.DividerView;
import com.evdavan.sdk.floatwindow.item.FloatItem;

/**
 * 竖向弹出的菜单内容（spread_content）：账号，分隔线和社区；社区项带 community_item_tag
 */
public class SpreadVerticalLayout extends LinearLayout {

    public SpreadVerticalLayout(Context context) {
        super(context);
        initItems(context);
    }

    public SpreadVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems(context);
    }

    private void initItems(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(new AccountCompactButton(context));
        addView(new DividerView(context));
        addView(new MessageLayout(context));

        // 分隔线和社区按钮放在一起，随社区一起显示或隐藏
        LinearLayout community = new LinearLayout(context);
        community.setOrientation(VERTICAL);
        community.setGravity(Gravity.CENTER_HORIZONTAL);
        community.setTag(FloatItem.TAG_COMMUNITY);
        community.addView(new DividerView(context));
        community.addView(new CommunityCompactButton(context));
        // No params are given, so the vertical LinearLayout default applies: MATCH_PARENT width
        // and WRAP_CONTENT height. The wrapper's CENTER_HORIZONTAL then centers its two children
        // across the full column width.
        addView(community);
    }
}
