/*
 * Ad module with no ad SDK behind it, kept as a lazily created singleton. initAdModule reports
 * success at once through CallBackListenerManager, and adEvent forwards each event to
 * MelleRelStatLog.customLog. The lifecycle hooks only write debug lines, and those lines appear
 * only after isOpenAdModuleLog(true).
 */
package com.mellerel.framework.ad;

import android.app.Activity;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.util.Map;

/**
 * 广告模块：没有接入广告sdk，广告事件记录到框架的统计日志中
 */
public class MelleRelAdManager
{
	private static String sLogTag = MelleRelAdManager.class.getSimpleName();

	private static MelleRelAdManager _instance = null;

	/** 上报结果的log是否打印 */
	private boolean openAdModuleLog = false;

	public static synchronized MelleRelAdManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new MelleRelAdManager();
		}
		return _instance;
	}

	public void isOpenAdModuleLog(boolean openAdModuleLog)
	{
		this.openAdModuleLog = openAdModuleLog;
	}

	private void log(String msg)
	{
		if (openAdModuleLog)
		{
			MelleRelLog.d(sLogTag, msg);
		}
	}

	public void initAdModule(Activity activity)
	{
		log("initAdModule");
		// No work precedes the callback, so success with an empty result is reported synchronously
		// on the calling thread.
		CallBackListenerManager.getInstance().callAdInitResult("", ErrorCode.SUCCESS);
	}

	/**
	 * 广告事件及参数写入统计日志
	 */
	public void adEvent(String eventId, Map<String, String> params)
	{
		log("adEvent : eventId=" + eventId + " ,params=" + params);
		// Parameters pass through unchanged, so a null params map reaches customLog as null.
		MelleRelStatLog.customLog(eventId, params);
	}

	public void onStartAd()
	{
		log("onStartAd");
	}

	public void onPauseAd()
	{
		log("onPauseAd");
	}

	public void onResumeAd()
	{
		log("onResumeAd");
	}

	public void onStopAd()
	{
		log("onStopAd");
	}
}
