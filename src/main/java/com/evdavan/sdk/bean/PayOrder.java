package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * amount is kept as text while orderId is a long; there is no getter for amount or roleName.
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

}
