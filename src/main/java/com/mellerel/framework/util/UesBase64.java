package com.mellerel.framework.util;

import com.mellerel.framework.util.crypt.Base64;

/**
 * Base64编码
 */
public class UesBase64
{
	public static String encode(byte[] data)
	{
		return Base64.encode(data);
	}
}
