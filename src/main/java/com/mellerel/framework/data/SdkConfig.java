/*
 * Lazily created singleton storing one config map per sdk id. A module's entry can be found by
 * matching a class name against each map's JAR_NAME value.
 */
package com.mellerel.framework.data;

import com.mellerel.framework.MelleRelPublicVariables;

import java.util.HashMap;
import java.util.Map;

/**
 * 所有模块（登录和支付）的配置，按sdk id保存，可以按模块类名查找
 */
public class SdkConfig
{
	private static SdkConfig _instance = null;

	private Map<String, Map<String, String>> maps = new HashMap<String, Map<String, String>>();

	public static synchronized SdkConfig getInstance()
	{
		if (_instance == null)
		{
			_instance = new SdkConfig();
		}
		return _instance;
	}

	public void setMap(Map<String, String> map, String sdkId)
	{
		maps.put(sdkId, map);
	}

	/**
	 * @param jarName 模块类名
	 * @return JAR_NAME等于该类名的配置，没有则返回null
	 */
	public Map<String, String> getMapByName(String jarName)
	{
		String sdkId = getSdkIdByName(jarName);
		// The name is resolved to an id first, then the id to its map, so both steps share the
		// same match rule.
		return sdkId == null ? null : maps.get(sdkId);
	}

	/**
	 * @param jarName 模块类名
	 * @return JAR_NAME等于该类名的配置的sdk id，没有则返回null
	 */
	public String getSdkIdByName(String jarName)
	{
		// Linear scan over a HashMap: if two configs share one JAR_NAME, which id is returned
		// depends on iteration order. A null jarName never matches and yields null.
		for (Map.Entry<String, Map<String, String>> entry : maps.entrySet())
		{
			if (jarName != null && jarName.equals(entry.getValue().get(MelleRelPublicVariables.JAR_NAME)))
			{
				return entry.getKey();
			}
		}
		return null;
	}
}
