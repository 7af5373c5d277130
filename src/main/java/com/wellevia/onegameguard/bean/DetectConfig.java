/*
 * Settings for a single detection stage, filled by Gson from the configA or configB JSON string.
 * Integer switches are exposed as booleans that are true only when the value is exactly 1. Several
 * fields carry initial values that stay in force when the JSON omits the key, because Gson leaves
 * them untouched. Interval fields arrive in seconds, and their getters multiply by 1000.
 * isCounterBlocked consults gameCounterAllowed to decide whether stages 3 and 4 are intercepted,
 * and getDetectList hands the rule list to RealConfigResult for stage stamping.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.GuardLog;

import java.util.List;

/**
 * 用于单个阶段的配置
 * 
 */
public class DetectConfig {
	
	@Expose
	@SerializedName("detect")
	private int detect;

	@Expose
	@SerializedName("sonum_check")
	private int sonumCheck = 1;

	/**
	 * alternate also accepts the key with a trailing space, so either spelling fills this field.
	 */
	@Expose
	@SerializedName(value = "dexnum_check", alternate = {"dexnum_check "})
	private int dexnumCheck = 1;

	@Expose
	@SerializedName("cos_period")
	private int cosPeriod = 86400;

	@Expose
	@SerializedName("socialApps")
	private int socialApps;
	
	@Expose
	@SerializedName("paymentApps")
	private int paymentApps;
	
	@Expose
	@SerializedName("ida_debug")
	private int idaDebug;
	
	@Expose
	@SerializedName("debuggable")
	private int debuggable;

	@Expose
	@SerializedName("pkgs_white_list")
	private List<String> pkgsWhiteList;

	@Expose
	@SerializedName("threads_white_list")
	private List<String>  threadsWhiteList;

	@Expose
	@SerializedName("suspicious_paths")
	private List<String> suspiciousPaths;
	
	@Expose
	@SerializedName("hated_libs")
	private List<String> hatedLibs;
	
	@Expose
	@SerializedName("props_black_list")
	private List<String>  propsBlackList;

	@Expose
	@SerializedName("pkgs_sleep_time")
	private long pkgsSleepTime = 86400;

	@Expose
	@SerializedName("page_fault_period")
	private int pageFaultPeriod = 60;
	
	@Expose
	@SerializedName("self_debug")
	private int selfDebug = 1;

	@Expose
	@SerializedName("times_per_day")
	private int timesPerDay;

	@Expose
	@SerializedName("ClickEventConfig")
	private ClickEventConfig clickEventConfig;

	@Expose
	@SerializedName("pkgs_probability")
	private int pkgsProbability = 10;

	@Expose
	@SerializedName("detectlist")
	private List<DetectRule> detectList;

	public int getTimesPerDay() {
		return timesPerDay;
	}

	/**
	 * Only stages "3" and "4" can be blocked. With an absent or empty allow list they pass;
	 * otherwise the counter must appear in gameCounterAllowed, e.g. counter "4" with list ["3"]
	 * returns true. A null counter falls through to false.
	 */
	public boolean isCounterBlocked(String counter) {
		if ("4".equals(counter) || "3".equals(counter)) {
			if (gameCounterAllowed == null || gameCounterAllowed.size() == 0) {
				// 阶段是3或4，但未配置gameCounterAllowed，不拦截
				GuardLog.logDebug("gameCounterAllowed is empty do not intercept");
				return false;
			} else {
				for (String allow : gameCounterAllowed) {
					if (allow.equals(counter)) {
						GuardLog.logDebug("counter can be found in gameCounterAllowed do not intercept ");
						return false;
					}
				}
				// 阶段是3或4，gameCounterAllowed不包含该阶段，拦截
				GuardLog.logDebug("counter can not be found in gameCounterAllowed, intercept");
				return true;
			}
		}
		// 不属于阶段3或4
		GuardLog.logDebug("counter is neither 3 nor 4, do not intercept, counter is " +
				counter);
		return false;
	}

	public List<String> getPkgsWhiteList() {
		return pkgsWhiteList;
	}
	
	public List<String> getThreadsWhiteList() {
		return threadsWhiteList;
	}
	
	public List<String> getSuspiciousPaths() {
		return suspiciousPaths;
	}
	
	public List<String> getHatedLibs() {
		return hatedLibs;
	}
	
	public List<String> getPropsBlackList() {
		return propsBlackList;
	}
	
	/**
	 * Each is* switch is true only for 1; 0, 2 or a missing key that leaves the default 0 all read
	 * as false.
	 */
	public boolean isDetect() {
		return detect == 1;
	}
	
	public boolean isSocialApps() {
		return socialApps == 1;
	}
	
	public boolean isPaymentApps() {
		return paymentApps == 1;
	}
	
	public boolean isIdaDebug() {
		return idaDebug == 1;
	}
	
	public boolean isDebuggable() {
		return debuggable == 1;
	}

	public ClickEventConfig getClickEventConfig() {
		return clickEventConfig;
	}

	public List<DetectRule> getDetectList() {
		return detectList;
	}

	// 两次检测黑包列表的间隔
	public long getSleepTimeMillis() {
		// Converts seconds to milliseconds: the default 86400 gives 86,400,000 ms, one day. The
		// long field keeps the product in long arithmetic.
		return pkgsSleepTime * 1000;
	}
	
	// 两次检测内存异常的间隔
	public int getPageFaultPeriodMillis() {
		// Uses int arithmetic: the default 60 gives 60000 ms, and the product stays within int
		// only for values up to 2147483.
		return pageFaultPeriod * 1000;
	}

	// 检测包列表的概率
	public int getPkgsProbability() {
		return pkgsProbability;
	}

	/**
	 * Stage values, as strings, that stay allowed; they are compared with equals, so "3" and "03"
	 * differ.
	 */
	@Expose
	@SerializedName("gameCounterAllowed")
	private List<String> gameCounterAllowed;

	/**
	 * selfDebug, sonumCheck and dexnumCheck start at 1, so they are on when the JSON leaves them
	 * out.
	 */
	public boolean isSelfDebug() {
		return selfDebug == 1;
	}
	
	public boolean isSonumCheck() {
		return sonumCheck == 1;
	}

	public boolean isDexnumCheck() {
		return dexnumCheck == 1;
	}
}
