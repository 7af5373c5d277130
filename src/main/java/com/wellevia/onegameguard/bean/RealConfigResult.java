/*
 * The data payload of ConfigResult, carrying two alternative detection configs as JSON strings
 * with their stage lists. getConfigInfo picks A or B, parses the chosen string into DetectConfig
 * and copies counter and type onto each server rule whose cheatId matches a stage entry. It then
 * appends local rules from detect.json, grouped by subtype. The choice is stored in a static flag
 * that getConfigType reports, so it reflects the latest getConfigInfo call on any instance.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.IProguard;
import com.wellevia.onegameguard.utils.AssetReader;
import com.wellevia.onegameguard.utils.DevelopFlags;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.json.JsonHelper;

import java.util.List;
import java.util.Random;

/**
 * 实时检测配置
 * 
 */
public class RealConfigResult implements IProguard {

	/**
	 * Static and public, so setting it forces B for every instance until it is reset.
	 */
	public static boolean forceUseConfigB = false;

	@Expose
	@SerializedName("configA")
	public String configA;

	@Expose
	@SerializedName("counterA")
	public List<CountersConfig> counterA;

	@Expose
	@SerializedName("configB")
	public String configB;

	@Expose
	@SerializedName("counterB")
	public List<CountersConfig> counterB;

	// 配置黑名单
	// 该字段大于0的时候，使用配置B
	@Expose
	@SerializedName("blacklist")
	public int blacklist;

	@Expose
	@SerializedName("otherConfig")
	public String otherConfig;

	/**
	 * Shared by all instances and false until getConfigInfo chooses A, so getConfigType reports
	 * "B" before then.
	 */
	private static boolean useConfigA = false;

	private boolean useConfigA() {
		// 1、强制使用ConfigB
		if (forceUseConfigB) {
			GuardLog.logDebug("force use ConfigB");
			return false;
		}

		// 2、ahesdk_develop.properties存在，使用ConfigB
		if (DevelopFlags.hasAheDevelopProperties()) {
			GuardLog.logDebug("ahesdk_develop.properties exists use ConfigB");
			return false;
		}

		// 3、blacklist > 0使用ConfigB
		if (blacklist > 0) {
			GuardLog.logDebug("blacklist > 0 use ConfigB, blacklist=" + blacklist);
			return false;
		}

		// 4、使用灰度策略获取配置
		GreyScaleConfig greyScaleConfig = JsonHelper.fromJson(otherConfig, GreyScaleConfig.class);
		if (greyScaleConfig != null) {
			Random random = new Random();
			int value = random.nextInt(101);
			GuardLog.logDebug("getConfigInfo value=" + value + " greyScale=" +
					greyScaleConfig.greyScale);
			return value >= greyScaleConfig.greyScale;
		} else {
			return true;
		}
	}

	public DetectConfig getConfigInfo() {
		// 先选择服务器下发的阶段
		String detectConfigStr;
		List<CountersConfig> counters;
		if (useConfigA()) {
			detectConfigStr = this.configA;
			counters = this.counterA;
			useConfigA = true;
			GuardLog.logDebug("use ConfigA");
		} else {
			detectConfigStr = this.configB;
			counters = this.counterB;
			useConfigA = false;
			GuardLog.logDebug("use ConfigB");
		}

		// 解析detect配置
		DetectConfig detectConfig = JsonHelper.fromJson(detectConfigStr, DetectConfig.class);
		if (detectConfig != null) {
			List<DetectRule> detects = detectConfig.getDetectList();
			if (detects != null) {
				// 为服务端规则设置阶段
				for (DetectRule detect : detects) {
					// counters must be non-null, and so must each entry's cheatId. The first
					// matching entry wins, and rules with no match keep their own counter and
					// type.
					for (CountersConfig counter : counters) {
						if (counter.cheatId.equals(detect.cheatId)) {
							detect.counter = counter.counter;
							detect.type = counter.type;
							break;
						}
					}
				}
				// 在解析后的 detects 列表上添加相应的本地配置项
				addLocalConfig(counters, detects);
			}
		}

		// 打印最终配置
		GuardLog.logDebug("final config=" + JsonHelper.toJson(detectConfig));

		return detectConfig;
	}

	private void addLocalConfig(List<CountersConfig> counters, List<DetectRule> detects) {
		// 读取本地检测规则
		String detectStr = AssetReader.readAssetText("detect.json");
		DetectGroups detectGroups = JsonHelper.fromJson(detectStr, DetectGroups.class);
		if (detectGroups != null) {
			for (CountersConfig counter:counters) {
				detectGroups.addLocalDetects(
						detects,
						detectGroups.getListBySubtype(counter.subtype),
						counter.counter
				);
			}
		}
	}

	@Override
	public String toString() {
		// Logs the fields as a side effect and returns Object's default string rather than the
		// field values.
		GuardLog.logDebug("configA:" + configA);
		GuardLog.logDebug("counterA:" + JsonHelper.toJson(counterA));
		GuardLog.logDebug("configB:" + configB);
		GuardLog.logDebug("counterB:" + JsonHelper.toJson(counterB));
		GuardLog.logDebug("otherConfig:" + otherConfig);
		return super.toString();
	}

	public static String getConfigType() {
		return useConfigA ? "A" : "B";
	}
}
