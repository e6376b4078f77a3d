/*
 * Base64-encodes bytes to a string through the bundled crypt.Base64 class.
 */
package com.mellerel.framework.util;

import com.mellerel.framework.util.crypt.Base64;

/**
 * 加密工具
 */
public class CryptUtils
{
	public static String base64Encode(byte[] data)
	{
		return Base64.encode(data);
	}
}
