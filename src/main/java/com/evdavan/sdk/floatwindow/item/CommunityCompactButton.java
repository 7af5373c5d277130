/*
 * Builds a fixed-size, single-line float-window button with the community icon left of its label.
 * Tapping it, or calling open(), launches the account forum through the platform singleton.
 */
package com.evdavan.sdk.floatwindow.item;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.DisplayUtil;

public class CommunityCompactButton extends Button implements FloatItem {
	public CommunityCompactButton(Context cxt) {
		super(cxt);
		initView(cxt);
	}

	private void initView(final Context cxt) {
		// Converted from dp, so at a density of 2 the button is 150 px wide and 72 px tall.
		setWidth(DisplayUtil.dpToPx(cxt, 75));
		setHeight(DisplayUtil.dpToPx(cxt, 36));

		setCompoundDrawablesWithIntrinsicBounds(
				CommonUtils.getDrawableId(cxt, "lib_floatview_community_selector"), 0, 0, 0);
		// Centering together with the 2 dp drawable padding keeps the left icon and the label
		// grouped inside the 75 dp width.
		setGravity(Gravity.CENTER);
		setCompoundDrawablePadding(DisplayUtil.dpToPx(cxt, 2));

		setText(CommonUtils.getString(cxt, "FloatView_Btn_Community"));
		setTextSize(10);
		setSingleLine();
		setTextColor(cxt.getResources().getColorStateList(
				CommonUtils.getColorId(cxt, "lib_floatview_textcolor_selector")));
		setBackgroundColor(CommonUtils.getColor2(cxt, "lib_transparent"));
		// An 8 dp left padding replaces all four paddings and sets the icon in from the left edge.
		setPadding(DisplayUtil.dpToPx(cxt, 8), 0, 0, 0);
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
