/*
 * Keeps one slot for each of ten SDK listener interfaces in a single shared instance and passes
 * framework results on to the game. Game code fills the slots through the setters. Framework code
 * reports an outcome through a call...Result method. That method checks the slot, logs, posts the
 * listener call to the UI thread of the activity held by MelleRelManager, and returns whether a
 * listener was present. The login, pay, platform init and version check methods also write one end
 * statistics event per call. Each posted Runnable reads the slot again, so it uses whichever
 * listener is registered when it runs.
 */
package com.mellerel.framework;

import com.mellerel.framework.callbacklistener.IAdInitCallBack;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.callbacklistener.IShowLogoCallBack;
import com.mellerel.framework.callbacklistener.IStatisticsInitCallBack;
import com.mellerel.framework.callbacklistener.IUpGradeGuestCallBack;
import com.mellerel.framework.util.FlyCodeUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

/**
 * 
 * SDK框架所有回调管理类
 */
public class CallBackListenerManager {
	/**
	 * Tag for every debug line written by this class; it is the simple class name,
	 * CallBackListenerManager.
	 */
	private static String sLogTag = CallBackListenerManager.class
			.getSimpleName();
	/**
	 * Shared instance, created by the first getInstance call and then kept for the rest of the
	 * process.
	 */
	private static CallBackListenerManager _instance = null;

	/**
	 * Creates the instance on the first call and returns the same object afterwards, so every
	 * caller reads and writes the same listener slots.
	 */
	public static CallBackListenerManager getInstance() {
		if (_instance == null) {
			_instance = new CallBackListenerManager();
		}
		return _instance;
	}

	/**
	 * Each slot stays null until its setter is called. While a slot is null, the matching call
	 * method skips the listener and returns false.
	 */
	private IAdInitCallBack mAdInitCallBack;
	private IExitCallBack mExitCallBack;
	private ILoginCallBack mLoginCallBack;
	private ILogoutCallBack mLogoutCallBack;
	private IOtherFunctionCallBack mOtherFunctionCallBack;
	private IPayCallBack mPayCallBack;
	private IPlatformInitCallBack mPlatformInitCallBack;
	private IShowLogoCallBack mShowLogoCallBack;
	private IStatisticsInitCallBack mStatisticsInitCallBack;
	private IUpGradeGuestCallBack mUpGradeGuestCallBack;

	/**
	 * 获取广告初始化回调
	 * 
	 * @return 广告初始化回调
	 */
	private IAdInitCallBack getAdInitCallBack() {
		// Each private getter logs and returns its slot. The call methods use it twice: once on
		// the calling thread to test for presence, and again inside the posted Runnable to invoke
		// the listener.
		MelleRelLog.d(sLogTag, "getAdInitCallBack");
		return mAdInitCallBack;
	}

	/**
	 * 获取退出游戏回调
	 * 
	 * @return 退出游戏回调
	 */
	private IExitCallBack getExitCallBack() {
		MelleRelLog.d(sLogTag, "getExitCallBack");
		return mExitCallBack;
	}

	/**
	 * 获取登录回调
	 * 
	 * @return 登录回调
	 */
	private ILoginCallBack getLoginCallBack() {
		MelleRelLog.d(sLogTag, "getLoginCallBack");
		return mLoginCallBack;
	}

	/**
	 * 获取注销回调
	 * 
	 * @return 注销回调
	 */
	private ILogoutCallBack getLogoutCallBack() {
		MelleRelLog.d(sLogTag, "getLogoutCallBack");
		return mLogoutCallBack;
	}

	/**
	 * 获取其他功能回调
	 * 
	 * @return 其他功能回调
	 */
	private IOtherFunctionCallBack getOtherFunctionCallBack() {
		MelleRelLog.d(sLogTag, "getOtherFunctionCallBack");
		return mOtherFunctionCallBack;
	}

	/**
	 * 获取支付回调
	 * 
	 * @return 支付回调
	 */
	private IPayCallBack getPayCallBack() {
		MelleRelLog.d(sLogTag, "getPayCallBack");
		return mPayCallBack;
	}

	/**
	 * 获取平台初始化回调
	 * 
	 * @return 平台初始化回调
	 */
	private IPlatformInitCallBack getPlatformInitCallBack() {
		MelleRelLog.d(sLogTag, "getPlatformInitCallBack");
		return mPlatformInitCallBack;
	}

	/**
	 * 获取闪屏回调
	 * 
	 * @return 闪屏回调
	 */
	private IShowLogoCallBack getShowLogoCallBack() {
		MelleRelLog.d(sLogTag, "getShowLogoCallBack");
		return mShowLogoCallBack;
	}

	/**
	 * 获取统计初始化回调
	 * 
	 * @return 统计初始化回调
	 */
	private IStatisticsInitCallBack getStatisticsInitCallBack() {
		MelleRelLog.d(sLogTag, "getStatisticsInitCallBack");
		return mStatisticsInitCallBack;
	}

	/**
	 * 获取游客升级回调
	 * 
	 * @return 游客升级回调
	 */
	private IUpGradeGuestCallBack getUpGradeGuestCallBack() {
		MelleRelLog.d(sLogTag, "getUpGradeGuestCallBack");
		return mUpGradeGuestCallBack;
	}

	/**
	 * 广告初始化结果回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callAdInitResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callAdInitResult：result=" + result + " ,ret="
				+ ret);
		// Becomes true only when a listener is registered. It means an invocation was posted, not
		// that the listener has already run.
		boolean bRet = false;
		if (getAdInitCallBack() != null) {
			MelleRelLog.d(sLogTag, "callAdInitResult：广告初始化回调开始执行");
			bRet = true;
			// A failure code is only logged here. The listener still receives the same result and
			// ret unchanged.
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callAdInitResult：广告初始化失败");
			}
			// On Android, runOnUiThread runs the Runnable at once if the caller is already on the
			// UI thread; otherwise it queues it. From a worker thread this method can therefore
			// return before the listener runs. getActivity must return a live activity at this
			// point.
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getAdInitCallBack().onFinished(result, ret);
							MelleRelLog.d(sLogTag, "callAdInitResult：广告初始化回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callAdInitResult：广告初始化回调没有设置");
		}
		return bRet;
	}

	/**
	 * 检查版本结果回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callCheckVersionResult(final String result, final int ret,
			final int type) {
		// type is logged, passed to the listener and, on failure, appended to the statistics text;
		// nothing else reads it.
		MelleRelLog.d(sLogTag, "callCheckVersionResult：result=" + result
				+ " ,ret=" + ret + " ,type=" + type);
		boolean bRet = false;
		// These defaults describe the no-listener case: an ERROR event whose two text fields both
		// read "getCallBack == null".
		String endResult1 = "getCallBack == null";
		String endResult2 = "getCallBack == null";
		MelleRelStatLog.StatType endStatType = MelleRelStatLog.StatType.ERROR;
		// Version check results go through the platform init slot, the same listener that
		// callPlatformInitResult uses.
		String endGroup = MelleRelPublicVariables.STAT_EVENT_PLATFORM_CHECK_VERSION_END;
		if (getPlatformInitCallBack() != null) {
			MelleRelLog.d(sLogTag, "callCheckVersionResult：更新回调开始执行");
			bRet = true;
			// With a listener present the event becomes CUSTOM with empty text, unless the failure
			// branch below overwrites it.
			endResult1 = "";
			endResult2 = "";
			endStatType = MelleRelStatLog.StatType.CUSTOM;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callCheckVersionResult：更新回调失败");
				// On failure the first field is the return code as text and the second is the
				// result plus the type. For example, ret 5, result "timeout" and type 2 give "5"
				// and "timeout ,type=2".
				endResult1 = new StringBuilder().append(ret).toString();
				endResult2 = new StringBuilder().append(result)
						.append(" ,type=").append(type).toString();
				endStatType = MelleRelStatLog.StatType.ERROR;
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The listener receives ret first, then result, then type. That order
							// differs from this method's parameters.
							getPlatformInitCallBack().OnCheckVersionCallback(
									ret, result, type);
							MelleRelLog.d(sLogTag, "callCheckVersionResult：更新回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callCheckVersionResult：更新回调没有设置");
		}
		// Runs in both branches, so each call writes exactly one statistics event. It runs on the
		// calling thread, usually before the posted listener.
		MelleRelStatLog.log(endStatType, endGroup, endResult1, endResult2);
		return bRet;
	}

	/**
	 * 退出游戏结果回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callExitGameResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callExitGameResult：result=" + result + " ,ret="
				+ ret);
		boolean bRet = false;
		// No failure branch exists here. ret is logged and passed to the exit listener as is.
		if (getExitCallBack() != null) {
			MelleRelLog.d(sLogTag, "callExitGameResult：退出游戏回调执行");
			bRet = true;
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getExitCallBack().onFinished(result, ret);
							MelleRelLog.d(sLogTag, "callExitGameResult：退出游戏回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callExitGameResult：退出游戏回调没有设置");
		}
		return bRet;
	}

	/**
	 * 获取订单号成功结果方法回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @param orderId
	 *            返回获取到的订单号
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callGetOrderIdSuccessResult(final String result,
			final int ret, final String orderId) {
		MelleRelLog.d(sLogTag, "callGetOrderIdSuccessResult：result=" + result
				+ " ,ret=" + ret + " ,orderId= " + orderId);
		boolean bRet = false;
		// Order id results share the pay slot with callPayResult, so one IPayCallBack receives
		// both kinds of result.
		if (getPayCallBack() != null) {
			MelleRelLog.d(sLogTag, "callGetOrderIdSuccessResult：获取订单号回调开始执行");
			bRet = true;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callGetOrderIdSuccessResult：获取订单号失败");
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// In this method the end message is logged before the listener is
							// invoked, so it does not show that the listener has finished.
							MelleRelLog
									.d(sLogTag,
											"callGetOrderIdSuccessResult：获取订单号回调调用结束");
							// The listener receives ret, result and the order id in that order;
							// orderId is passed as given.
							getPayCallBack().OnGetOrderIdSuccess(ret, result,
									orderId);
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callGetOrderIdSuccessResult：获取订单号回调没有设置");
		}
		return bRet;
	}

	/**
	 * 登录回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callLoginResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callLoginResult：result=" + result + " ,ret="
				+ ret);
		boolean bRet = false;
		// These defaults describe the no-listener case for the login end event: ERROR with
		// "getCallBack == null" in both fields.
		String endResult1 = "getCallBack == null";
		String endResult2 = "getCallBack == null";
		MelleRelStatLog.StatType endStatType = MelleRelStatLog.StatType.ERROR;
		String endGroup = MelleRelPublicVariables.STAT_EVENT_LOGIN_END;
		if (getLoginCallBack() != null) {
			MelleRelLog.d(sLogTag, "callLoginResult：登录回调开始执行");
			bRet = true;
			endResult1 = "";
			endResult2 = "";
			endStatType = MelleRelStatLog.StatType.CUSTOM;
			// On failure the event holds the code as text and the raw result. For example, ret -1
			// with result "denied" gives "-1" and "denied". On success both fields stay empty and
			// the type is CUSTOM.
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callLoginResult：登录失败");
				endResult1 = new StringBuilder().append(ret).toString();
				endResult2 = result;
				endStatType = MelleRelStatLog.StatType.ERROR;
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getLoginCallBack().onFinished(result, ret);
							MelleRelLog.d(sLogTag, "callLoginResult：登录回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callLoginResult：登录回调没有设置");
		}
		// Writes the login end event on the calling thread in every branch, once per call.
		MelleRelStatLog.log(endStatType, endGroup, endResult1, endResult2);
		return bRet;
	}

	/**
	 * 注销回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callLogoutResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callLogoutResult：result=" + result + " ,ret="
				+ ret);
		boolean bRet = false;
		if (getLogoutCallBack() != null) {
			MelleRelLog.d(sLogTag, "callLogoutResult：注销回调开始执行");
			// As in the other methods, a failure still reaches the listener; only the log line
			// differs.
			bRet = true;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callLogoutResult：注销失败");
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// This overload always reports type 108 and never clears
							// MelleRelManager.sFrameworkGameData, unlike the three-argument form.
							getLogoutCallBack().onFinished(result, ret, 108);
							MelleRelLog.d(sLogTag, "callLogoutResult：注销回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callLogoutResult：注销回调没有设置");
		}
		return bRet;
	}

	/**
	 * 注销回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @param type
	 *            用户从哪个界面登出
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callLogoutResult(final String result, final int ret,
			final int type) {
		MelleRelLog.d(sLogTag, "callLogoutResult：result=" + result + " ,ret="
				+ ret + " ,type=" + type);
		boolean bRet = false;
		if (getLogoutCallBack() != null) {
			MelleRelLog.d(sLogTag, "callLogoutResult：注销回调开始执行");
			bRet = true;
			// On success the shared MelleRelManager.sFrameworkGameData is cleared on the calling
			// thread before the listener is posted. The listener therefore already sees it as
			// null. On failure it is left untouched.
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callLogoutResult：注销失败");
			} else {
				MelleRelManager.sFrameworkGameData = null;
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// type is passed through unchanged, so the listener can tell which
							// screen the logout came from.
							getLogoutCallBack().onFinished(result, ret, type);
							MelleRelLog.d(sLogTag, "callLogoutResult：注销回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callLogoutResult：注销回调没有设置");
		}
		return bRet;
	}

	/**
	 * 其他功能结果回调
	 * 
	 * @param functionName
	 *            功能名称
	 * @param result
	 *            回调返回值
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callOtherFunctionResult(final String functionName,
			final String result, final int ret) {
		// One listener serves every named function, so it has to branch on functionName to tell
		// the results apart.
		MelleRelLog.d(sLogTag, "callOtherFunctionResult：result=" + result
				+ " ,ret=" + ret + " ,functionName=" + functionName);
		boolean bRet = false;
		if (getOtherFunctionCallBack() != null) {
			MelleRelLog.d(sLogTag, "callOtherFunctionResult：回调开始执行,functionName="
					+ functionName);
			bRet = true;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callOtherFunctionResult：失败,functionName="
						+ functionName);
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Argument order for this listener is function name, return code, then
							// result text.
							getOtherFunctionCallBack().onFinished(functionName,
									ret, result);
							MelleRelLog.d(sLogTag,
									"callOtherFunctionResult：回调调用结束,functionName="
											+ functionName);
						}
					});
		} else {
			MelleRelLog.d(sLogTag,
					"callOtherFunctionResult：回调没有设置,functionName="
							+ functionName);
		}
		return bRet;
	}

	/**
	 * 支付回调
	 * 
	 * @param result
	 *            返回的支付结果信息
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callPayResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callPayResult：result=" + result + " ,ret="
				+ ret);
		boolean bRet = false;
		// These defaults describe the no-listener case for the pay end event.
		String endResult1 = "getCallBack == null";
		String endResult2 = "getCallBack == null";
		MelleRelStatLog.StatType endStatType = MelleRelStatLog.StatType.ERROR;
		String endGroup = MelleRelPublicVariables.STAT_EVENT_PAY_END;
		// The pay slot is also read by callGetOrderIdSuccessResult. Setting it once registers the
		// listener for both.
		if (getPayCallBack() != null) {
			MelleRelLog.d(sLogTag, "callPayResult：充值回调开始执行");
			bRet = true;
			endResult1 = "";
			endResult2 = "";
			endStatType = MelleRelStatLog.StatType.CUSTOM;
			// On failure the event records the code as text and the raw result, marked ERROR. On
			// success it is CUSTOM with empty fields.
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callPayResult：充值失败");
				endResult1 = new StringBuilder().append(ret).toString();
				endResult2 = result;
				endStatType = MelleRelStatLog.StatType.ERROR;
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Pay results reach the listener with the code first and the message
							// second, the reverse of this method's parameters.
							getPayCallBack().OnFinished(ret, result);
							MelleRelLog.d(sLogTag, "callPayResult：充值回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callPayResult：充值回调没有设置");
		}
		// Writes the pay end event once per call, in both branches, on the calling thread.
		MelleRelStatLog.log(endStatType, endGroup, endResult1, endResult2);
		return bRet;
	}

	/**
	 * 平台初始化结果回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callPlatformInitResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callPlatformInitResult：result=" + result
				+ " ,ret=" + ret);
		boolean bRet = false;
		// These defaults describe the no-listener case for the platform init end event.
		String endResult1 = "getCallBack == null";
		String endResult2 = "getCallBack == null";
		MelleRelStatLog.StatType endStatType = MelleRelStatLog.StatType.ERROR;
		String endGroup = MelleRelPublicVariables.STAT_EVENT_PLATFORM_INIT_END;
		if (getPlatformInitCallBack() != null) {
			MelleRelLog.d(sLogTag, "callPlatformInitResult：初始化回调开始执行");
			bRet = true;
			endResult1 = "";
			endResult2 = "";
			endStatType = MelleRelStatLog.StatType.CUSTOM;
			// On failure the statistics fields become the code as text and the raw result. The
			// listener is still posted, and so is the FlyCodeUtil setup that follows it.
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callPlatformInitResult：初始化失败");
				endResult1 = new StringBuilder().append(ret).toString();
				endResult2 = result;
				endStatType = MelleRelStatLog.StatType.ERROR;
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The listener runs first. FlyCodeUtil.init runs only after the
							// listener returns, inside the same Runnable on the UI thread. If the
							// listener throws, init is skipped.
							getPlatformInitCallBack().OnInitedCallback(ret,
									result);
							MelleRelLog
									.d(sLogTag,
											"callPlatformInitResult：初始化回调调用结束,开始调用flycode初始化");
							// init receives the manager's context, the platform config value for
							// OSDK_CONFIG_ID (an empty string when that value is absent) and the
							// IS_FOREIGN flag. This call is the only place in this class where
							// that setup happens.
							FlyCodeUtil
									.init(MelleRelManager.getInstance()
											.getContext(),
											MelleRelManager
													.getInstance()
													.getPlatformConfig(
															MelleRelPublicVariables.OSDK_CONFIG_ID,
															""),
											MelleRelPublicVariables.IS_FOREIGN);
						}
					});
		} else {
			// Without a listener the init is logged as failed, the end event is ERROR and
			// FlyCodeUtil.init is never reached.
			MelleRelLog.d(sLogTag, "callPlatformInitResult：初始化回调没有设置");
			MelleRelLog.d(sLogTag, "callPlatformInitResult：初始化失败");
		}
		// Writes the platform init end event once per call, on the calling thread.
		MelleRelStatLog.log(endStatType, endGroup, endResult1, endResult2);
		return bRet;
	}

	/**
	 * 闪屏结果回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callShowLogoResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callShowLogoResult：result=" + result + " ,ret="
				+ ret);
		boolean bRet = false;
		// The splash-screen result follows the plain pattern: a presence check, a failure log, a
		// UI-thread post and no statistics event.
		if (getShowLogoCallBack() != null) {
			MelleRelLog.d(sLogTag, "callShowLogoResult：闪屏回调开始执行");
			bRet = true;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callShowLogoResult：闪屏失败");
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getShowLogoCallBack().onFinished(result, ret);
							MelleRelLog.d(sLogTag, "callShowLogoResult：闪屏回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callShowLogoResult：闪屏回调没有设置");
		}
		return bRet;
	}

	/**
	 * 数据统计初始化结果返回
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callStatisticsInitResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callStatisticsInitResult：result=" + result
				+ " ,ret=" + ret);
		boolean bRet = false;
		// Statistics init results are relayed without writing a statistics event themselves; only
		// the debug log records them.
		if (getStatisticsInitCallBack() != null) {
			MelleRelLog.d(sLogTag, "callStatisticsInitResult：数据统计初始化回调开始执行");
			bRet = true;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callStatisticsInitResult：数据统计初始化失败");
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Like the other Runnables, this reads the slot again when it runs
							// rather than keeping the listener found at post time.
							getStatisticsInitCallBack().onFinished(result, ret);
							MelleRelLog.d(sLogTag,
									"callStatisticsInitResult：数据统计初始化回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callStatisticsInitResult：数据统计初始化回调没有设置");
		}
		return bRet;
	}

	/**
	 * 游客升级回调
	 * 
	 * @param result
	 *            返回描述
	 * @param ret
	 *            返回码
	 * @return true:执行了回调，false:未执行回调
	 */
	public boolean callUpGradeGuestResult(final String result, final int ret) {
		MelleRelLog.d(sLogTag, "callUpGradeGuestResult：result=" + result
				+ " ,ret=" + ret);
		boolean bRet = false;
		// The guest upgrade result follows the same pattern; a failing ret is logged and still
		// passed to the listener.
		if (getUpGradeGuestCallBack() != null) {
			MelleRelLog.d(sLogTag, "callUpGradeGuestResult：游客升级回调开始执行");
			bRet = true;
			if (ret != ErrorCode.SUCCESS) {
				MelleRelLog.d(sLogTag, "callUpGradeGuestResult：游客升级失败");
			}
			MelleRelManager.getInstance().getActivity()
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Result comes first and the code second here, matching this method's
							// parameters.
							getUpGradeGuestCallBack().onFinished(result, ret);
							MelleRelLog.d(sLogTag,
									"callUpGradeGuestResult：游客升级回调调用结束");
						}
					});
		} else {
			MelleRelLog.d(sLogTag, "callUpGradeGuestResult：游客升级回调没有设置");
		}
		return bRet;
	}

	/**
	 * 设置广告初始化回调
	 * 
	 * @param adInitCallBack
	 *            广告初始化回调
	 */
	public void setAdInitCallBack(IAdInitCallBack adInitCallBack) {
		MelleRelLog.d(sLogTag, "setAdInitCallBack");
		// Replaces any earlier listener. Passing null clears the slot, so later callAdInitResult
		// calls return false.
		mAdInitCallBack = adInitCallBack;
	}

	/**
	 * 设置退出游戏回调
	 * 
	 * @param exitCallBack
	 *            退出游戏回调
	 */
	public void setExitCallBack(IExitCallBack exitCallBack) {
		MelleRelLog.d(sLogTag, "setExitCallBack");
		// Only one exit listener is kept; a second call overwrites the first.
		mExitCallBack = exitCallBack;
	}

	/**
	 * 设置登录回调
	 * 
	 * @param loginCallBack
	 *            设置登录回调
	 */
	public void setLoginCallBack(ILoginCallBack loginCallBack) {
		MelleRelLog.d(sLogTag, "setLoginCallBack");
		// Replacing the login listener also changes which object receives results already posted
		// but not yet run, because each Runnable reads the slot when it runs.
		mLoginCallBack = loginCallBack;
	}

	/**
	 * 设置注销回调
	 * 
	 * @param logoutCallBack
	 *            注销回调
	 */
	public void setLogoutCallBack(ILogoutCallBack logoutCallBack) {
		MelleRelLog.d(sLogTag, "setLogoutCallBack");
		// The logout slot serves both callLogoutResult overloads.
		mLogoutCallBack = logoutCallBack;
	}

	/**
	 * 设置其他功能回调
	 * 
	 * @param otherFunctionCallBack
	 *            其他功能回调
	 */
	public void setOtherFunctionCallBack(
			IOtherFunctionCallBack otherFunctionCallBack) {
		MelleRelLog.d(sLogTag, "setOtherFunctionCallBack");
		// Only one listener is kept for all function names passed to callOtherFunctionResult.
		mOtherFunctionCallBack = otherFunctionCallBack;
	}

	/**
	 * 设置支付回调
	 * 
	 * @param payCallBack
	 *            支付回调
	 */
	public void setPayCallBack(IPayCallBack payCallBack) {
		MelleRelLog.d(sLogTag, "setPayCallBack");
		// This slot receives both pay results and order id results.
		mPayCallBack = payCallBack;
	}

	/**
	 * 设置平台初始化回调
	 * 
	 * @param platformInitCallBack
	 *            平台初始化回调
	 */
	public void setPlatformInitCallBack(
			IPlatformInitCallBack platformInitCallBack) {
		MelleRelLog.d(sLogTag, "setPlatformInitCallBack");
		// This slot receives platform init results and version check results. Without it,
		// FlyCodeUtil.init is never triggered from this class.
		mPlatformInitCallBack = platformInitCallBack;
	}

	/**
	 * 设置闪屏回调
	 * 
	 * @param showLogoCallBack
	 *            闪屏回调
	 */
	public void setShowLogoCallBack(IShowLogoCallBack showLogoCallBack) {
		MelleRelLog.d(sLogTag, "setShowLogoCallBack");
		// A null value unregisters the splash-screen listener; callShowLogoResult then only logs.
		mShowLogoCallBack = showLogoCallBack;
	}

	/**
	 * 设置统计初始化回调
	 * 
	 * @param statisticsInitCallBack
	 *            统计初始化回调
	 */
	public void setStatisticsInitCallBack(
			IStatisticsInitCallBack statisticsInitCallBack) {
		MelleRelLog.d(sLogTag, "setStatisticsInitCallBack");
		// Stores the statistics init listener read by callStatisticsInitResult.
		mStatisticsInitCallBack = statisticsInitCallBack;
	}

	/**
	 * 设置游客升级回调
	 * 
	 * @param upGradeGuestCallBack
	 *            游客升级回调
	 */
	public void setUpGradeGuestCallBack(
			IUpGradeGuestCallBack upGradeGuestCallBack) {
		MelleRelLog.d(sLogTag, "setUpGradeGuestCallBack");
		// Stores the guest upgrade listener; a null value makes callUpGradeGuestResult return
		// false.
		mUpGradeGuestCallBack = upGradeGuestCallBack;
	}
}
