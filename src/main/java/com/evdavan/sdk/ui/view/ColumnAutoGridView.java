package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.evdavan.sdk.util.DensityUtil;

/*
 * Automatically calculates number of columns and horizontal spacing of the 
 * GridView based on desired column width, desired horizontal spacing at large
 * screen orientation, small screen orientation, and left and right padding at
 * margins.
 */
public class ColumnAutoGridView extends GridView{
	public static final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";

    /* The number of columns in this GridView */
    private int mColumnNum;
	// Desired horizontal spacing on large screen(landscape) in pixels
	private int mHorizontalSpacingLand;
	// Desired horizontal spacing on smaller screen(portrait) in pixels
	private int mHorizontalSpacingPort;
	// Desired column width of the GridView in pixels
	private int mColumnWidth;
	// Desired left and right padding in pixels
	private int mLeftAndRightPadding;
	private Context mContext;
	
	public ColumnAutoGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initAttribute(context, attrs);
		initGridView();
	}
	
	public ColumnAutoGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initAttribute(context, attrs);
		initGridView();
	}
	
	private void initAttribute(Context context, AttributeSet attrs) {
		mColumnWidth = DensityUtil.dip2px(context,
				attrs.getAttributeIntValue(NAME_SPACE, "columnWidth", 0));
		mHorizontalSpacingLand = DensityUtil.dip2px(context,
				attrs.getAttributeIntValue(NAME_SPACE, "horizontalSpacingLand", 10));
		mHorizontalSpacingPort = DensityUtil.dip2px(context,
				attrs.getAttributeIntValue(NAME_SPACE, "horizontalSpacingPort", 10));
		mLeftAndRightPadding = DensityUtil.dip2px(context, 
				attrs.getAttributeIntValue(NAME_SPACE, "paddingLeftAndRight", 0));
	}
	
	private void initGridView() {
		setPadding(mLeftAndRightPadding, 0, mLeftAndRightPadding, 0);
		updateLayout();
	}
	
	/**
	 * Column count and spacing come from the screen size, not the view width, so the padding set
	 * here is the only margin taken into account.
	 */
	private void updateLayout() {
		DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
		// Default screen width and height in pixels
		int screenWidth = displayMetrics.widthPixels, screenHeight = displayMetrics.heightPixels;
		int width = mColumnWidth;
		int horizontalSpacing;
		// Get horizontal spacing for large/small screen(landscape/portrait)
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			horizontalSpacing = mHorizontalSpacingLand;
			screenWidth = Math.max(screenWidth, screenHeight);
		} else {
			horizontalSpacing = mHorizontalSpacingPort;
			screenWidth = Math.min(screenWidth, screenHeight);
		}
		// Get total width for actual gridview
		screenWidth -= mLeftAndRightPadding*2;
		// Columns fit when n widths plus n-1 gaps fit. Example: 1080 px, width 300, gap 30 gives
		// (1080+30)/330 = 3 columns.
		mColumnNum = (screenWidth + horizontalSpacing)/(horizontalSpacing + width);
		this.setNumColumns(mColumnNum);
		// Leftover width is spread over the gaps: (1080 - 900)/2 = 90 px. With a single column no
		// spacing is set, which also avoids dividing by zero.
		if (mColumnNum > 1) {
			this.setHorizontalSpacing((screenWidth - width*mColumnNum)/(mColumnNum - 1));
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		updateLayout();
	}
	
}
