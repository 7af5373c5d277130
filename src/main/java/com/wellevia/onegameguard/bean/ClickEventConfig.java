/*
 * Holds click-event settings parsed by Gson and classifies the current local time of day against
 * the configured periods. getClickState turns the clock into seconds since midnight and asks each
 * TimePeriod whether that value lies inside or after it. It returns 0 when inside any period, 1
 * when past at least one, and 2 otherwise.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;

/**
 * 点击配置
 * 
 */
public class ClickEventConfig {

	@Expose
	@SerializedName("clickEventPeriod")
	public List<TimePeriod> clickEventPeriods;

	@Expose
	@SerializedName("clickUpLimit")
	public int clickUpLimit;

	@Expose
	@SerializedName("clickProp")
	public int clickProp;

	public int getClickState() {
		int result = 2; // 0表示在时间段内，1表示已过某个时间段，2表示其余情况
		Calendar now = Calendar.getInstance();
		long hour = now.get(Calendar.HOUR_OF_DAY);
		long minute = now.get(Calendar.MINUTE);
		long second = now.get(Calendar.SECOND);
		// Seconds since local midnight, e.g. 14:05:30 gives 14*3600 + 5*60 + 30 = 50730;
		// TimePeriod bounds are compared against this value directly.
		long currentTime = hour * 3600 + minute * 60 + second;

		if (clickEventPeriods == null || clickEventPeriods.size() == 0) {
			// 如果没有配置时间段，则直接返回2
			return result;
		} else if (clickEventPeriods.size() == 1) {
			// 配置了一个时间段
			TimePeriod period = clickEventPeriods.get(0);
			if (period.isInPeriod(currentTime)) {
				return 0;
			} else if (period.isAfterPeriod(currentTime)) {
				return 1;
			} else {
				return 2;
			}
		} else {
			// 配置了多个时间段
			for (int i = 0; i < clickEventPeriods.size(); i++) {
				TimePeriod period = clickEventPeriods.get(i);
				// A period that contains the time wins at once; being after an earlier period only
				// sets 1, and the loop keeps looking for a later period that contains the time.
				if (period.isInPeriod(currentTime)) {
					return 0;
				} else if (period.isAfterPeriod(currentTime)) {
					result = 1;
				}
			}

			return result;
		}
	}
}
