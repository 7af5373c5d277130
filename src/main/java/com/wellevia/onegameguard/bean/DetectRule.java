/*
 * One detection rule, from the server config or from local detect.json, plus the logic that runs
 * it. checkDetection branches on scheme. The package, file, property and map checks report through
 * dispatchCounter and return the rule name. The speed check compares CheatingChecker.timeRatio
 * with 1 and reports the ratio. Memory rules of type 100 are handed to MemoryCheckManager.
 * dispatchCounter picks the action from the stage counter and always records the first detection
 * time. RealConfigResult and DetectGroups overwrite counter and type from the stage entries.
 */
package com.wellevia.onegameguard.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.app.OneGuardImpl;
import com.wellevia.onegameguard.utils.AppContext;
import com.wellevia.onegameguard.utils.CheatingChecker;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.GuardReporter;
import com.wellevia.onegameguard.utils.MemoryCheckManager;
import com.wellevia.onegameguard.utils.AppPackageUtils;
import com.wellevia.onegameguard.utils.PrefsUtils;
import com.wellevia.onegameguard.utils.CrashScheduler;
import com.wellevia.onegameguard.utils.ShellUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 检测信息
 * 
 */
public class DetectRule {
	// 内容类型
	@Expose
	@SerializedName("type")
	public String type;

	// 对应类型的scheme，用于表示检测方式
	// 可为：
	// 1包名检测；
	// 2文件检测；
	// 3系统属性检测；
	// 4内存特征检测；
	// 5变速检测；
	// 13使用map字段的特征检测；
	@Expose
	@SerializedName("scheme")
	public String scheme;
	
	// scheme=13的时候使用的特征
	@Expose
	@SerializedName("map")
	public String map;
	
	// 检测项名称
	@Expose
	@SerializedName("name")
	public String name;

	// =====属性、包名和文件路径字段=====
	@Expose
	@SerializedName("property")
	private String property;
	@Expose
	@SerializedName("pn")
	private String pn;
	@Expose
	@SerializedName("filepath")
	private String filepath;


	@Expose
	@SerializedName("cheatId")
	public String cheatId;


	@Expose
	@SerializedName("counter")
	public String counter;

	public String getType() {
		return type;
	}


	//判断@pn是否存在
	public boolean isPackageInstalled() {
		return AppPackageUtils.isPackageInstalled(this.pn);
	}

	//判断@filepath 是否存在
	public boolean isFilePresent() {
		// filepath must be non-null, since new File(null) throws NullPointerException.
		File file = new File(this.filepath);
		return file.exists();
	}


	//检测设备属性值和property给定的值是否相同
	public boolean isPropertyMatched() {
		if(this.property == null) {
			GuardLog.logError("property is null for " + this.name);
			return false;
		}

		// Written as key==value: "ro.x==1" splits into ["ro.x", "1"] and matches when the device
		// property equals "1". "ro.x==" loses its trailing empty part, so it has length 1 and
		// returns false, and parts after the second are ignored.
		String args[] = this.property.split("==");
		if(args.length < 2) {
			return false;
		} else {
			//获取当前设备的属性值
			String systemProp = ShellUtils
					.getInstance()
					.getSystemProperty(args[0]);

			return args[1].equals(systemProp);
		}
	}


	//返回检测出的名称，未检测出时返回空字符串
	public String checkDetection() {
		// scheme must be non-null, since a switch on a null string throws; an unknown scheme
		// returns the empty string.
		switch (scheme) {
			case "1": {
				if (isPackageInstalled()) {
					reportWithoutExtra();
					return this.name;
				}
				break;
			}
			case "2": {
				if (isFilePresent()) {
					reportWithoutExtra();
					return this.name;
				}
				break;
			}
			case "3": { //properties 的检测
				if (isPropertyMatched()) {
					reportWithoutExtra();
					return this.name;
				}
				break;
			}
			case "4": {
				//外挂内存特征检测
				if ("100".equals(this.type)) {
					// The memory check runs later through MemoryCheckManager, so this case returns
					// the empty string whatever it finds.
					MemoryCheckManager.getInstance().schedule(this);
				}
				break;
			}
			case "5": {
				float timeRatio = CheatingChecker.timeRatio();
				GuardLog.logDebug("Time ratio=" + timeRatio);
				//判断是否是外挂
				if (Math.abs(timeRatio - 1) > 0.1) {
					String ts = new DecimalFormat("#.00").format(timeRatio);
					Map<String, String> extra = new HashMap<>();
					extra.put("times", ts);
					//根据阶段采取和服务器交互的策略
					dispatchCounter(extra);
					return this.name;
				}
				break;
			}

			case "13": {
				if (!TextUtils.isEmpty(map)) {
					if (CheatingChecker.checkEvil(map)) {
						reportWithoutExtra();
						return this.name;
					}
				}
				break;
			}
		}

		return "";
	}

	//根据阶段采取和服务器交互的策略
	private void dispatchCounter(Map<String, String> extra) {
		// Counter "1" uploads the details, "3" reports a protective exit and refreshes, and "4"
		// schedules the crash path. Any other value, including "0" or null, skips reporting but
		// still reaches recordFirstFindTime.
		if ("1".equals(this.counter)) {
			//上报检测到的信息
			reportLocal(extra);
		} else if ("3".equals(this.counter)) {
			reportToServer();
		} else if ("4".equals(this.counter)) {
			reportEvent();
		}

		//记录第一次检出外挂的时间
		recordFirstFindTime();
	}

	//上报检测到的信息
	private void reportLocal(Map<String, String> extra) {
		Map<String, String> map = new HashMap<>();
		if (extra != null) {
			map.putAll(extra);
		}
		if (this.type != null) map.put("type", this.type);
		if (this.scheme != null) map.put("scheme", this.scheme);
		if (this.counter != null) map.put("counter", this.counter);
		if (this.pn != null) map.put("pn", this.pn);
		if (this.name != null) map.put("name", this.name);
		// Slashes in the path are sent as backslashes.
		if (this.filepath != null) map.put("filepath", this.filepath.replace('/', '\\'));
		if (this.property != null) map.put("property", this.property);
		if (this.cheatId != null) map.put("cheatId", this.cheatId);

		GuardReporter.uploadSuspicious(map);
	}

	private void reportWithoutExtra() {
		dispatchCounter(null);
	}

	private void reportEvent() {
		Map<String, String> map = new HashMap<>();
		map.put("reason", "ahe");
		if (this.type != null) map.put("type", this.type);
		if (this.name != null) map.put("name", this.name);
		if (this.cheatId != null) map.put("cheatId", this.cheatId);
		// Runs after a delay of 5000 ms, with the rule's reason, type, name and cheat id passed as
		// extra data.
		CrashScheduler.scheduleCrash("Detect config", 5000L, map);
	}

	//和服务器交互
	public void reportToServer() {
		GuardReporter.reportProtectiveExit(this.name, this.type, "ahe", this.counter, this.cheatId);
		OneGuardImpl.instance.refreshAfterLogout("detect");
	}

	//记录第一次检出外挂的时间
	public void recordFirstFindTime() {
		//当第一次检出异常的时候记录下时间戳。
		int countInt = Integer.parseInt(this.type);
		if (countInt == 1 || (countInt >= 99 && countInt < 999)) {
			Long time = PrefsUtils.getLong(AppContext.getContext(), "bad_behavior_find_time", 0L);
			// A stored 0 means nothing has been recorded yet, so only the first timestamp is
			// written and later detections leave it unchanged.
			if (time == 0L) {
				time = System.currentTimeMillis();
				GuardLog.logDebug("Putting bad_behavior_find_time time=" + time);
				PrefsUtils.putLong(AppContext.getContext(), "bad_behavior_find_time", time);
			} else {
				GuardLog.logDebug("Do not put bad_behavior_find_time time is not 0, time=" + time);
			}
		}
	}

}
