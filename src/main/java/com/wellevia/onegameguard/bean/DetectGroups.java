/*
 * Local rule groups read from detect.json, one list per subtype key. getListBySubtype maps a
 * subtype string to its group, and addLocalDetects stamps that group with a server counter and
 * appends it to the server's rule list. RealConfigResult calls the two in that order for each
 * stage entry.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.GuardLog;
import com.wellevia.onegameguard.utils.json.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class DetectGroups {

	//模拟器文件路径
	@Expose
	@SerializedName("emuPath")
	public List<DetectRule> emuPaths;

	//模拟器特征属性
	@Expose
	@SerializedName("emuProp")
	public List<DetectRule> emuProps;

	@Expose
	@SerializedName("vmPath")
	public List<DetectRule> vmPaths;

	@Expose
	@SerializedName("vmProp")
	public List<DetectRule> vmProps;

	@Expose
	@SerializedName("emuMap")
	public List<DetectRule> emuMap;

	//内存作弊特征
	@Expose
	@SerializedName("cheat")
	public List<DetectRule> cheats;

	/// 点击作弊特征
	@Expose
	@SerializedName("clicker")
	public List<DetectRule> clickers;

	// 变速特征
	@Expose
	@SerializedName("speed")
	public List<DetectRule> speeds;

	// 免root特征
	@Expose
	@SerializedName("rootFree")
	public List<DetectRule> rootFree;

	//虚机多开黑名单
	@Expose
	@SerializedName("multiBox")
	public List<DetectRule> multiBox;

	@Expose
	@SerializedName("magisk")
	public List<DetectRule> magisk;

	@Expose
	@SerializedName("maliApp")
	public List<DetectRule> maliApp;

	@Expose
	@SerializedName("dbgApp")
	public List<DetectRule> dbgApp;

	@Expose
	@SerializedName("frameCapt")
	public List<DetectRule> frameCapt;


	//根据子类型返回获取本地检测列表
	public List<DetectRule> getListBySubtype(String subType) {
		// The empty list survives only for an unknown subtype. A known subtype whose key was
		// absent in the JSON returns null, which addLocalDetects treats the same as empty. subType
		// must be non-null, since a switch on a null string throws NullPointerException.
		List<DetectRule> detects = new ArrayList<>();

		switch (subType) {
			case "emuPath":
				detects = this.emuPaths;
				break;
			case "vmPath":
				detects = this.vmPaths;
				break;
			case "emuProp":
				detects = this.emuProps;
				break;
			case "vmProp":
				detects = this.vmProps;
				break;
			case "cheat":
				detects = this.cheats;
				break;
			case "clicker":
				detects = this.clickers;
				break;
			case "speed":
				detects = this.speeds;
				break;
			case "rootFree":
				detects = this.rootFree;
				break;
			case "multiBox":
				detects = this.multiBox;
				break;
			case "magisk":
				detects = this.magisk;
				break;
			case "maliApp":
				detects = this.maliApp;
				break;
			case "dbgApp":
				detects = this.dbgApp;
				break;
			case "frameCapt":
				detects = this.frameCapt;
				break;
			case "emuMap":
				detects = this.emuMap;
				break;
			default:
				GuardLog.logDebug("Unknown subtype " + subType);
				break;
		}
		return detects;
	}


	//为所有本地项设置counter字段为服务器对应的值
	public void addLocalDetects(List<DetectRule> target, List<DetectRule> local, String counter) {
    	//服务器下发的counter为0的本地规则不添加进detect数据中
		if (target == null || counter.equals("0") || (local == null || local.size() == 0)) {
			GuardLog.logDebug("do not add local detect config: " + JsonHelper.toJson(local));
			return;
		}

		// Rules are changed in place, and the same objects then join target. If two stage entries
		// share a subtype, both additions end up with the last counter.
		for(DetectRule rule:local){
			rule.counter = counter;
		}

		target.addAll(local);
		GuardLog.logDebug("add local detect config: " + JsonHelper.toJson(local));
	}
}
