/*
 * Generic response envelope with a code, a message and a typed result, mapped from the JSON keys
 * code, message and result. code starts at -1, so a response without a code key reads as -1 rather
 * than 0.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResult2<T> {

	/**
	 * 具体错误代码
	 */
	@Expose
	@SerializedName("code")
	protected int code = -1;
	
	/**
	 * 错误信息
	 */
	@Expose
	@SerializedName("message")
	protected String message;
	
	/**
	 * 正常数据载体
	 * 通用类型T
	 */
	@Expose
	@SerializedName("result")
	protected T result;
	
	/**
	 * 获取结果代码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 以Json格式返回结果代码和错误信息
	 */
	public String toJson() {
		// Built by concatenation from code and message only, with result left out: code 0 and
		// message ok give {"code":0,"message":"ok"}.
		return "{\"code\":" + code + ",\"message\":\"" + message + "\"}";
	}

	/**
	 * 获取错误信息
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 获取结果数据
	 */
	public T getResult() {
		return result;
	}
	
	@Override
	public String toString() {
		return "StandardBaseResult{" +
				"code=" + code +
				", message='" + message + '\'' +
				", result=" + result +
				'}';
	}

	public void setCode(final int code) {
		this.code = code;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setResult(final T result) {
		this.result = result;
	}

}
