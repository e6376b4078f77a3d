/*
 * Lazily created singleton holding the login module's config map. The map stays null until setMap
 * is called. getData returns the default in that case, and also when the key is absent or mapped
 * to null.
 */
package com.mellerel.framework.data;

import java.util.Map;

/**
 * 登录模块的配置（OS配置文件中的登录项）
 */
public class LoginSdk
{
	private static LoginSdk _instance = null;

	private Map<String, String> map = null;

	public static synchronized LoginSdk getInstance()
	{
		if (_instance == null)
		{
			_instance = new LoginSdk();
		}
		return _instance;
	}

	public Map<String, String> getMap()
	{
		return map;
	}

	public void setMap(Map<String, String> map)
	{
		this.map = map;
	}

	public String getData(String key, String defaultValue)
	{
		String value = map == null ? null : map.get(key);
		return value == null ? defaultValue : value;
	}
}
