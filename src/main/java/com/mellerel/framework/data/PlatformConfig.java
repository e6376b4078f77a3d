/*
 * Lazily created singleton wrapping one string map. setData overwrites earlier values for the same
 * key. getData returns the default for absent keys and for keys stored with null.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台配置（键值对），来自spsdk_config和OS配置文件
 */
public class PlatformConfig
{
	private static PlatformConfig _instance = null;

	private Map<String, String> map = new HashMap<String, String>();

	public static synchronized PlatformConfig getInstance()
	{
		if (_instance == null)
		{
			_instance = new PlatformConfig();
		}
		return _instance;
	}

	public String getData(String key, String defaultValue)
	{
		String value = map.get(key);
		return value == null ? defaultValue : value;
	}

	public void setData(String key, String value)
	{
		map.put(key, value);
	}
}
