/*
 * Parsed from otherConfig; RealConfigResult compares a random draw from 0 to 100 against
 * greyScale.
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用于解析灰度策略参数greyScale
 * 
 */
public class GreyScaleConfig {
	
	@Expose
	@SerializedName("greyScale")
	public int greyScale;

}
