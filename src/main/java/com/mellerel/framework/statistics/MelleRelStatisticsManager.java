/*
 * Singleton that routes statistics calls to MelleRelStatLog. initStatisticsModule initialises the
 * stat log with the application context and IS_FOREIGN, then reports success through
 * CallBackListenerManager. Custom events go to customLog and errors go to errorLog. Pause and
 * resume become parameterless events named after the methods, and account info is attached through
 * setAccountInfo. Debug lines appear only after isOpenStatModuleLog(true).
 */
package com.mellerel.framework.statistics;

import android.app.Activity;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.util.Map;

/**
 * 数据统计模块：没有接入第三方统计sdk，统计事件记录到框架的统计日志中
 */
public class MelleRelStatisticsManager
{
	private static String sLogTag = MelleRelStatisticsManager.class.getSimpleName();

	private static MelleRelStatisticsManager _instance = null;

	/** 上报结果的log是否打印 */
	private boolean openStatModuleLog = false;

	public static synchronized MelleRelStatisticsManager getInstance()
	{
		if (_instance == null)
		{
			_instance = new MelleRelStatisticsManager();
		}
		return _instance;
	}

	public void isOpenStatModuleLog(boolean openStatModuleLog)
	{
		this.openStatModuleLog = openStatModuleLog;
	}

	private void log(String msg)
	{
		if (openStatModuleLog)
		{
			MelleRelLog.d(sLogTag, msg);
		}
	}

	/**
	 * 统计事件写入框架的统计日志，因此在这里初始化统计日志
	 */
	public void initStatisticsModule(Activity activity)
	{
		log("initStatisticsModule");
		// IS_FOREIGN is read at this moment, so changing it later does not reach the stat log
		// through this call.
		MelleRelStatLog.init(activity.getApplicationContext(), MelleRelPublicVariables.IS_FOREIGN);
		// Success with an empty result is reported right after init, on the calling thread.
		CallBackListenerManager.getInstance().callStatisticsInitResult("", ErrorCode.SUCCESS);
	}

	public void statisticsOnCustomEvent(Activity activity, String eventId, Map<String, String> params)
	{
		log("statisticsOnCustomEvent : eventId=" + eventId + " ,params=" + params);
		MelleRelStatLog.customLog(eventId, params);
	}

	public void statisticsError(Activity activity, String eventId, Map<String, String> params)
	{
		log("statisticsError : eventId=" + eventId + " ,params=" + params);
		MelleRelStatLog.errorLog(eventId, params);
	}

	public void statisticsOnPause(Activity activity)
	{
		log("statisticsOnPause");
		// The event name is the literal method name, and both remaining arguments are null.
		MelleRelStatLog.customLog("statisticsOnPause", null, null);
	}

	public void statisticsOnResume(Activity activity)
	{
		log("statisticsOnResume");
		MelleRelStatLog.customLog("statisticsOnResume", null, null);
	}

	/**
	 * 设置附加到每条统计日志中的用户信息
	 */
	public void statisticsSetAccountInfo(Map<String, String> params)
	{
		log("statisticsSetAccountInfo : " + params);
		// The second argument is passed as null; only params is supplied.
		MelleRelStatLog.setAccountInfo(params, null);
	}
}
