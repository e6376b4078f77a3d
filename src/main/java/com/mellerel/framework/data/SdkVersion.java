/*
 * Lazily created singleton holding module version strings, keyed by the names
 * MelleRelInitModule.initSPVersion copies in. getMap returns the field itself, so changes made
 * through it are seen by every reader.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 各模块版本号（第三方、插件、框架），来自spsdk_config
 */
public class SdkVersion
{
	private static SdkVersion _instance = null;

	private Map<String, String> map = new HashMap<String, String>();

	public static synchronized SdkVersion getInstance()
	{
		if (_instance == null)
		{
			_instance = new SdkVersion();
		}
		return _instance;
	}

	public Map<String, String> getMap()
	{
		return map;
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
