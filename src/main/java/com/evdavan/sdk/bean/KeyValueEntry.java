package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Plain public fields with no JSON mapping; CorePlatform keeps a pending scanned code in them.
 * The float-window tips use it as their config: durations, interval and the popups to queue.
 */
public class KeyValueEntry {

	public String name;
	
	public String description;
	
	public String value;

	@Expose
	@SerializedName("showTime")
	private int showDuration; // 秒

	@Expose
	@SerializedName("hideTime")
	private int hideDuration; // 秒

	@Expose
	@SerializedName("interval")
	private long interval;

	@Expose
	@SerializedName("popups")
	private List<QrCodeInfo> popups;

	public int getShowDuration() {
	    return showDuration;
	}

	public int getHideDuration() {
	    return hideDuration;
	}

	public long getInterval() {
	    return interval;
	}

	public List<QrCodeInfo> getPopups() {
	    return popups;
	}
}
