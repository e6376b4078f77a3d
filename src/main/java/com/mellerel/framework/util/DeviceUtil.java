/*
 * Static helpers that collect device facts: an id, phone number, screen size, network type,
 * operator name and model. getDeviceID prefers the system ANDROID_ID. Otherwise it falls back to a
 * UUID kept in private SharedPreferences, so the id stays the same across launches. Phone number
 * and network type are delegated to Tools.
 */
package com.mellerel.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.elvano.sdk.log.Tools;

import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil
{
	/**
	 * @return ANDROID_ID；没有时用第一次生成并保存的UUID
	 */
	public static String getDeviceID(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty or null ANDROID_ID both take the fallback path.
		if (TextUtils.isEmpty(id))
		{
			SharedPreferences sp = context.getSharedPreferences("mellerel_device", Context.MODE_PRIVATE);
			id = sp.getString("uuid", "");
			if (TextUtils.isEmpty(id))
			{
				id = UUID.randomUUID().toString();
				// commit writes synchronously, so the UUID is stored before returning and later
				// calls read it back instead of generating another.
				sp.edit().putString("uuid", id).commit();
			}
		}
		return id;
	}

	public static String getPhoneNumber(Context context)
	{
		return Tools.getPhoneNumber(context);
	}

	/**
	 * @return 屏幕分辨率，例如"1080*1920"
	 */
	public static String getDisplayMetrics(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getNetWork(Context context)
	{
		return Tools.getNetworkType(context);
	}

	/**
	 * @return 运营商名称
	 */
	public static String getProvidersName(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Gives an empty string when the telephony service is unavailable.
		return tm == null ? "" : tm.getNetworkOperatorName();
	}

	public static String getMODEL()
	{
		return Build.MODEL;
	}
}
