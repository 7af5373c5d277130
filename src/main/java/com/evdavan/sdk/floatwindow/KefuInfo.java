/*
 * Lazily created, process-wide holder for a role id, role name, server id and server name, plus
 * the flag that controls showing the kefu menu. Values are written through plain setters and read
 * back unchanged, with no checks on them.
 */
package com.evdavan.sdk.floatwindow;

public class KefuInfo {
	private static KefuInfo instance;

	/**
	 * The menu stays hidden until setEnabled(true) is called.
	 */
	private boolean showKefuMenu = false;
	/**
	 * roleId, roleName and serverName stay null, and serverId stays 0, until their setters run.
	 * toString prints null values as "null".
	 */
	private String roleId;
	private String roleName;
	private int serverId;

	public String getServerName() {
		return serverName;
	}

	private String serverName;

	private KefuInfo() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance. The getters and
	 * setters are not synchronized.
	 */
	public static synchronized KefuInfo getInstance() {
		if (instance == null) {
			instance = new KefuInfo();
		}
		return instance;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public int getServerId() {
		return serverId;
	}

	public boolean isShowKefuMenu() {
		return showKefuMenu;
	}

	@Override
	public String toString() {
		return "KefuInfo [isShowKefuMenu=" + showKefuMenu + ", roleId=" + roleId + ", roleName=" + roleName + ", serverId=" + serverId + ", serverName=" + serverName + "]";
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setEnabled(boolean showKefuMenu) {
		this.showKefuMenu = showKefuMenu;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}
}
