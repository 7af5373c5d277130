/*
 * Common contract for float-window items: open() runs the item's action and isVisible() reports
 * whether it shows.
 */
package com.evdavan.sdk.floatwindow.item;

public interface FloatItem {

	public static final String TAG_COMMUNITY = "community_item_tag";
	public static final String TAG_DATA = "data_item_tag";
	public static final String TAG_KEFU = "kefu_item_tag";

	void open();

	boolean isVisible();
}
