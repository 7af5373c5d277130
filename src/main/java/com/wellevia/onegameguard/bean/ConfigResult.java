/*
 * Gson envelope for the real-time detection config response, holding a status string, a message
 * and the nested RealConfigResult with the A and B configs.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.IProguard;

/**
 * 实时检测配置
 * 
 */
public class ConfigResult implements IProguard {
	
	@Expose
	@SerializedName("Result")
	protected String result;

	@Expose
	@SerializedName("msg")
	protected String message;

	/**
	 * Left null by Gson when the response has no "data" key, so getAllConfig can return null.
	 */
	@Expose
	@SerializedName("data")
	protected RealConfigResult realConfig;


	public RealConfigResult getAllConfig() {
		return realConfig;
	}

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public boolean isSuccess() {
		// A response with no "Result" field counts as failure; success is only the
		// string "0".
		return "0".equals(result);
	}

	@Override
	public String toString() {
		return "ConfigResult{" +
				"message='" + message + '\'' +
				", realConfig=" + realConfig +
				", result='" + result + '\'' +
				'}';
	}
}
