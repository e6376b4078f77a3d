/*
 * Plain holder for the current player's server, account and role identifiers. It is handed to most
 * MelleRelPlatformTemplate methods. Every field starts as an empty string rather than null.
 * Readers therefore get "" until the game sets a value, unless a setter is given null.
 */
package com.mellerel.framework.data;

/**
 * 游戏角色信息，由游戏填写后传给框架
 */
public class GameData
{
	private String serverId = "";
	private String serverName = "";
	private String accountId = "";
	private String roleId = "";
	private String roleName = "";

	public String getServerId()
	{
		return serverId;
	}

	public void setServerId(String serverId)
	{
		this.serverId = serverId;
	}

	public String getServerName()
	{
		return serverName;
	}

	public void setServerName(String serverName)
	{
		this.serverName = serverName;
	}

	public String getAccountId()
	{
		return accountId;
	}

	public void setAccountId(String accountId)
	{
		this.accountId = accountId;
	}

	public String getRoleId()
	{
		return roleId;
	}

	public void setRoleId(String roleId)
	{
		this.roleId = roleId;
	}

	public String getRoleName()
	{
		return roleName;
	}

	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}
}
