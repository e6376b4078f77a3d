/*
 * Lazily created singleton keeping one config map per payment sdk id. setMap replaces any map
 * already stored under the same id. getData returns the default when the id is unknown or the key
 * is absent.
 */
package com.mellerel.framework.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付模块的配置，按sdk id保存（OS配置文件中的支付项）
 */
public class PaySdk
{
	private static PaySdk _instance = null;

	private Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();

	public static synchronized PaySdk getInstance()
	{
		if (_instance == null)
		{
			_instance = new PaySdk();
		}
		return _instance;
	}

	public Map<String, Map<String, String>> getMaps()
	{
		return maps;
	}

	/**
	 * A later call with the same sdkId replaces the earlier map rather than merging it.
	 */
	public void setMap(Map<String, String> map, String sdkId)
	{
		maps.put(sdkId, map);
	}

	public String getData(String sdkId, String key, String defaultValue)
	{
		Map<String, String> map = maps.get(sdkId);
		String value = map == null ? null : map.get(key);
		return value == null ? defaultValue : value;
	}
}
