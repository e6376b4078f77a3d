/*
 * Keeps one process-wide ID in memory, filled by sync; getOpenUDID returns null and isInitialized
 * returns false until sync has run once.
 */
package com.talvilin.crystal.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

/**
 * OpenUDID：保存在 openudid_prefs/openudid 中的设备ID（TalviLinOpenUDIDService 对外提供同一个值）
 */
public class TalviLinOpenUDIDManager
{
	private static String openUDID = null;

	/** 读取已保存的ID，没有则生成一个随机的64位十六进制ID并保存 */
	public static synchronized void sync(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String id = preferences.getString("openudid", null);
		if (id == null)
		{
			// Long.toHexString gives the unsigned hex form without leading zeros, so the ID is 1
			// to 16 characters long: nextLong 255 gives "ff", and -1 gives sixteen "f"s.
			id = Long.toHexString(new SecureRandom().nextLong());
			preferences.edit().putString("openudid", id).commit();
		}
		openUDID = id;
	}

	public static synchronized boolean isInitialized()
	{
		return openUDID != null;
	}

	public static synchronized String getOpenUDID()
	{
		return openUDID;
	}
}
