/*
 * A half-open window [EventStart, EventEnd) checked against a time value from the caller;
 * ClickEventConfig passes seconds since midnight.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.GuardLog;

/**
 * 点击时间段
 * 
 */
public class TimePeriod {

	@Expose
	@SerializedName("EventStart")
	public long eventStart;

	@Expose
	@SerializedName("EventEnd")
	public long eventEnd;

	public boolean isInPeriod(long time) {
		// The end value is excluded, so a time equal to eventEnd counts as after rather than
		// inside; a period whose start is not below its end never contains any time.
		boolean isInTime = time >= eventStart && time < eventEnd;
		if (isInTime) {
			GuardLog.logDebug("now = " + time + " is between " +
					eventStart + " and " + eventEnd);
		}
		return isInTime ;
	}

	public boolean isAfterPeriod(long time) {
		boolean isAfterTime = time >= eventEnd;
		if (isAfterTime) {
			GuardLog.logDebug("now = " + time + " is after " + eventEnd);
		}
		return isAfterTime;
	}
}
