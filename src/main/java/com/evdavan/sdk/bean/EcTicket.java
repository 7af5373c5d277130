/*
 * Holds appid, ecCode and ticket strings from JSON, with getters and setters. The same class also
 * holds one forum credit entry, where JSON title maps to name and value to credit; these two are
 * read-only here, and FacialTicketInfo keeps a list of such entries.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcTicket {

	@Expose
	@SerializedName("appid")
	private String appid;
	
	@Expose
	@SerializedName("ecCode")
	private String ecCode;
	
	@Expose
	@SerializedName("ticket")
	private String ticket;

	

	public String getAppid() {
		return appid;
	}



	public String getEcCode() {
		return ecCode;
	}



	public String getTicket() {
		return ticket;
	}



	public void setAppid(String appid) {
		this.appid = appid;
	}



	public void setEcCode(String ecCode) {
		this.ecCode = ecCode;
	}



	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	// 论坛积分项(用户资料的积分列表)
	@Expose
	@SerializedName("title")
	private String name; // 积分名称

	@Expose
	@SerializedName("value")
	private int credit; // 积分值

	public String getName() {
	    return name;
	}

	public int getCredit() {
	    return credit;
	}
}
