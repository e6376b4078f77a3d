/*
 * Parses a Base64 X.509 public key and encrypts bytes with it in a single RSA block, returning
 * either raw ciphertext or its Base64 text. Callers get the key from getPublicKeyFromBase64String
 * first, must check it for null, and must keep each input within one block.
 */
package com.mellerel.framework.util;

import com.mellerel.framework.util.crypt.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密工具（RSA/ECB/PKCS1Padding，2048位公钥每段最多245字节）
 */
public class RSAUtils
{
	private static final String RSA = "RSA/ECB/PKCS1Padding";

	/**
	 * @param key X.509格式公钥的Base64
	 * @return 公钥，解析失败返回null
	 */
	public static PublicKey getPublicKeyFromBase64String(String key)
	{
		try
		{
			byte[] der = android.util.Base64.decode(key, android.util.Base64.DEFAULT);
			return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 整段加密，返回密文的Base64
	 */
	public static String encryptRSA(byte[] data, PublicKey publicKey) throws Exception
	{
		return Base64.encode(encryptRSAEx(data, 0, data.length, publicKey));
	}

	/**
	 * 加密data中从offset开始的length个字节，返回密文
	 */
	public static byte[] encryptRSAEx(byte[] data, int offset, int length, PublicKey publicKey) throws Exception
	{
		// A new Cipher per call means no cipher state is shared between calls or threads.
		Cipher cipher = Cipher.getInstance(RSA);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data, offset, length);
	}
}
