/*
 * A LinkedHashMap that keeps keys in insertion order and renders itself as JSON text through
 * JsonUtils.toJSONString.
 */
package com.mellerel.framework.util.json;

import com.elvano.android.framework.JsonUtils;

import java.util.LinkedHashMap;

/**
 * 键值对形式的 JSON 对象, toString 输出 JSON 文本
 */
public class JSONObject extends LinkedHashMap<String, Object>
{
	@Override
	public String toString()
	{
		return JsonUtils.toJSONString(this);
	}
}
