/*
 * Loads the spsdk_config asset through Tools.readXML and copies its values into shared singletons.
 * init copies every entry into PlatformConfig. initSPVersion copies only the six version keys into
 * SdkVersion. Each method reads the file on its own, so they can be called in either order.
 */
package com.mellerel.framework;

import android.content.Context;

import com.elvano.sdk.log.Tools;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkVersion;
import com.mellerel.framework.util.MelleRelLog;

import java.util.Map;

/**
 * 读取框架配置文件assets/spsdk_config（每行一个xml元素）
 */
public class MelleRelInitModule
{
	private static String sLogTag = MelleRelInitModule.class.getSimpleName();

	private static final String SPSDK_CONFIG = "spsdk_config";

	/**
	 * Only these keys reach SdkVersion; any other entry in the file is ignored by initSPVersion.
	 */
	private static final String[] VERSION_KEYS = { "third_version_login_version", "third_version_pay_version",
			"plugin_version_login_version", "plugin_version_pay_version", "frame_version_login_version",
			"frame_version_pay_version" };

	/**
	 * 把spsdk_config的所有配置放入PlatformConfig
	 * 
	 * @return 读取到配置返回true，文件不存在或者为空返回false
	 */
	public static boolean init(Context context)
	{
		Map<String, String> map = Tools.readXML(context, SPSDK_CONFIG);
		MelleRelLog.d(sLogTag, "init : spsdk_config=" + map);
		// A key already in PlatformConfig is overwritten by the file's value.
		for (Map.Entry<String, String> entry : map.entrySet())
		{
			PlatformConfig.getInstance().setData(entry.getKey(), entry.getValue());
		}
		// An empty result still counts as a completed read; only the return value tells the caller
		// nothing was loaded.
		return !map.isEmpty();
	}

	/**
	 * 把spsdk_config中的各模块版本号放入SdkVersion
	 */
	public static void initSPVersion(Context context)
	{
		Map<String, String> map = Tools.readXML(context, SPSDK_CONFIG);
		for (String key : VERSION_KEYS)
		{
			// A missing key is skipped, so SdkVersion keeps whatever value it held for it before.
			if (map.containsKey(key))
			{
				SdkVersion.getInstance().setData(key, map.get(key));
			}
		}
	}
}
