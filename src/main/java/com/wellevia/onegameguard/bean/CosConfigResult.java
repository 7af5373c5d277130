/*
 * Gson envelope for the COS credentials response, pairing a numeric status with a message and the
 * CosInfo payload.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.wellevia.onegameguard.utils.IProguard;

/**
 * COS配置
 * 
 */
public class CosConfigResult implements IProguard {
	
	@Expose
	@SerializedName("result")
	protected int result;

	@Expose
	@SerializedName("msg")
	protected String message;

	@Expose
	@SerializedName("data")
	protected CosInfo cosInfo;


	public CosInfo getCosInfo() {
		return cosInfo;
	}

	public String getMessage() {
		return message;
	}

	public int getResult() {
		return result;
	}

	/**
	 * Unlike ConfigResult, the status here is an int, so a missing "result" key leaves the default
	 * 0 and reads as success.
	 */
	public boolean isSuccess() {
		return result==0;
	}

	@Override
	public String toString() {
		return "CosConfigResult{" +
				"cosInfo=" + cosInfo +
				", message='" + message + '\'' +
				", result=" + result +
				'}';
	}
}
