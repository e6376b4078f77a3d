/*
 * Static switch checked by init. Until setOpenFlycode(true) is called, init only logs that the
 * feature is off. When the switch is on, it logs configId and isForeign.
 */
package com.mellerel.framework.util;

import android.content.Context;

/**
 * 飞行代码开关，打开时平台初始化成功后执行init
 */
public class FlyCodeUtil
{
	private static String sLogTag = FlyCodeUtil.class.getSimpleName();

	private static boolean isOpenFlycode = false;

	public static void setOpenFlycode(boolean openFlycode)
	{
		isOpenFlycode = openFlycode;
	}

	public static void init(Context context, String configId, boolean isForeign)
	{
		if (!isOpenFlycode)
		{
			MelleRelLog.d(sLogTag, "init : 飞行代码没有打开");
			return;
		}
		MelleRelLog.d(sLogTag, "init : configId=" + configId + " ,isForeign=" + isForeign);
	}
}
