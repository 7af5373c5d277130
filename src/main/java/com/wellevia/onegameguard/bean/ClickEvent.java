/*
 * Holds one tap as public, mutable fields that Gson writes under the keys x, y and t.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 一次按下的点击：屏幕坐标和时间戳(毫秒)
 * 
 */
public class ClickEvent {

	@Expose
	@SerializedName("x")
	public int x;

	@Expose
	@SerializedName("y")
	public int y;

	@Expose
	@SerializedName("t")
	public long t;

	public ClickEvent(int x, int y, long t) {
		this.x = x;
		this.y = y;
		this.t = t;
	}
}
