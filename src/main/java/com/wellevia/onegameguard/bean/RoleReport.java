/*
 * Outgoing report body for a role: the role id and an ext object whose Java names differ from
 * their JSON keys, e.g. type is written as "reason" and scheme as "name".
 */
package com.wellevia.onegameguard.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 上报给服务器角色信息的数据结构
 * 
 */
public class RoleReport {

	@Expose
	@SerializedName("roleid")
	public String roleId;

	@Expose
	@SerializedName("ext")
	public ReportExtra extra;

	public static class ReportExtra {

		@Expose
		@SerializedName("reason")
		public String type;

		@Expose
		@SerializedName("counter")
		public String counter;

		@Expose
		@SerializedName("name")
		public String scheme;

	}
}
