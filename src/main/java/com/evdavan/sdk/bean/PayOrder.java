package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * amount is kept as text while orderId is a long; there is no getter for amount or roleName.
 * The login checks that answer with it also fill the contact fields shown to the user.
 */
public class PayOrder {

	@Expose
	@SerializedName("amount")
	private String amount;
	
	@Expose
	@SerializedName("orderId")
	private long orderId;
	
	@Expose
	@SerializedName("roleName")
	private String roleName;

	

	public long getOrderId() {
		return orderId;
	}

	// 登录校验结果(loginWithToken, getUserInfo)带回的展示信息, LoginManager 缓存它们
	@Expose
	@SerializedName("showEmail")
	private String showEmail;

	@Expose
	@SerializedName("showPhone")
	private String showPhone;

	@Expose
	@SerializedName("isOversea")
	private short isOversea;

	public String getShowEmail() {
		return showEmail;
	}

	public void setShowEmail(String showEmail) {
		this.showEmail = showEmail;
	}

	public String getShowPhone() {
		return showPhone;
	}

	public void setShowPhone(String showPhone) {
		this.showPhone = showPhone;
	}

	public short getIsOversea() {
		return isOversea;
	}

	public void setIsOversea(short isOversea) {
		this.isOversea = isOversea;
	}

}
