/*
 * One stage entry from the server: it ties a cheat id to a stage counter and type, and its subtype
 * names the local rule group in detect.json.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.IProguard;

/**
 * 用于解析服务器返回的阶段A或B的阶段
 * 
 */
public class CountersConfig implements IProguard {

	@Expose
	@SerializedName("type")
	public String type;

	@Expose
	@SerializedName("cheatId")
	public String cheatId;

	/**
	 * Kept as a string; other classes compare it with "0", "1", "3" and "4".
	 */
	@Expose
	@SerializedName("counter")
	public String counter;

	// 子类名
	@Expose
	@SerializedName("subtype")
	public String subtype;


	@Override
	public String toString() {
		return "CountersConfig{" +
				"type='" + type + '\'' +
				", cheatId='" + cheatId + '\'' +
				", counter='" + counter + '\'' +
				", subtype='" + subtype + '\'' +
				'}';
	}

}
