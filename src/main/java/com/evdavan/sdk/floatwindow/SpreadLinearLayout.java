/*
 * Builds a horizontal row of float-window menu items in code, so the row is the same whether it is
 * created directly or inflated from XML. The last child is a wrapper that holds a separator and
 * the community button. The wrapper carries FloatItem.TAG_COMMUNITY, so one lookup by tag can show
 * or hide both views together.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evdavan.sdk.floatwindow.item.AccountButton;
import com.evdavan.sdk.floatwindow.item.CommunityButton;
import com.evdavan.sdk.floatwindow.item.FloatItem;
import com.evdavan.sdk.floatwindow.item.SeparatorView;

/**
 * 横向展开的菜单内容（spread_content）：账号，消息，分隔线和社区；社区项带 community_item_tag
 */
public class SpreadLinearLayout extends LinearLayout {

    public SpreadLinearLayout(Context context) {
        super(context);
        initItems(context);
    }

    public SpreadLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initItems(context);
    }

    /**
     * Runs from the constructor, so these four items become children 0 to 3 before any children
     * declared in XML are added.
     */
    private void initItems(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(new AccountButton(context));
        addView(new SeparatorView(context));
        addView(new SmallMessageLayout(context));

        // 分隔线和社区按钮放在一起，随社区一起显示或隐藏
        LinearLayout community = new LinearLayout(context);
        community.setOrientation(HORIZONTAL);
        community.setTag(FloatItem.TAG_COMMUNITY);
        community.addView(new SeparatorView(context));
        community.addView(new CommunityButton(context));
        // A horizontal LinearLayout would default to WRAP_CONTENT height, so the params are
        // explicit here; MATCH_PARENT makes the wrapper as tall as the row.
        addView(community, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
