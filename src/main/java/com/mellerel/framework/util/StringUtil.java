/*
 * Small string helpers: joining with a separator, digest and Base64 of UTF-8 text, flattening a
 * JSON object into a string map, and rendering a stack trace as text. Each method stands alone,
 * with no shared state.
 */
package com.mellerel.framework.util;

import com.elvano.android.framework.CryptUtils;
import com.mellerel.framework.util.crypt.Base64;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 字符串工具
 */
public class StringUtil
{
	/**
	 * 用分隔符拼接两个字符串，例如("1.0","2.0","|")得到"1.0|2.0"
	 */
	public static String spliceString(String first, String second, String separator)
	{
		// Plain concatenation, so a null argument appears as the text "null", e.g. (null, "2.0",
		// "|") gives "null|2.0".
		return first + separator + second;
	}

	/**
	 * @return UTF-8字节的MD5，32位小写十六进制
	 */
	public static String MD5(String str)
	{
		return CryptUtils.getMD5(str);
	}

	/**
	 * @return UTF-8字节的Base64
	 */
	public static String toBase64fromString(String str)
	{
		try
		{
			// Catching Exception also covers a null str, which then returns an empty string
			// instead of throwing.
			return Base64.encode(str.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * json的每个键值转成字符串放入map
	 */
	public static Map<String, String> jsonToMap(JSONObject json)
	{
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext())
		{
			String key = keys.next();
			// For a present key, opt returns the stored value, JSONObject.NULL included, so
			// {"a":1,"b":null,"c":{"d":2}} maps to "1", "null" and "{"d":2}"; the HashMap does not
			// keep key order.
			map.put(key, json.opt(key).toString());
		}
		return map;
	}

	/**
	 * @return 异常的完整堆栈
	 */
	public static String getStackMsg(Exception e)
	{
		StringWriter sw = new StringWriter();
		// printStackTrace writes the whole chain, including "Caused by" sections, into the
		// StringWriter.
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
