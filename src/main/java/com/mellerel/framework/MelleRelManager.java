/*
 * Acts as the single entry point a game calls for platform login, payment, account screens,
 * analytics, ads and lifecycle events. Each call is forwarded to the platform, ad or statistics
 * manager singletons that getInstance stores in static fields. Setup runs through
 * attachBaseContext, init, adInit or statisticsInit. These record the activity and context, fix
 * the server region once through setSPUrlType, and read the configuration through
 * MelleRelInitModule, tracked by the shared hasOneSdkInit flag. Callbacks are not passed down;
 * each method stores them in CallBackListenerManager, which later delivers results. Several
 * user-triggered actions are throttled by a 2000 ms window with their own timestamps, and any
 * non-null GameData replaces the shared sFrameworkGameData.
 */
package com.mellerel.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.mellerel.framework.ad.MelleRelAdManager;
import com.mellerel.framework.callbacklistener.IExitCallBack;
import com.mellerel.framework.callbacklistener.ILoginCallBack;
import com.mellerel.framework.callbacklistener.ILogoutCallBack;
import com.mellerel.framework.callbacklistener.IOtherFunctionCallBack;
import com.mellerel.framework.callbacklistener.IPayCallBack;
import com.mellerel.framework.callbacklistener.IPlatformInitCallBack;
import com.mellerel.framework.callbacklistener.IShowLogoCallBack;
import com.mellerel.framework.callbacklistener.IStatisticsInitCallBack;
import com.mellerel.framework.callbacklistener.IUpGradeGuestCallBack;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkVersion;
import com.mellerel.framework.platform.MelleRelPlatformManager;
import com.mellerel.framework.statistics.MelleRelStatisticsManager;
import com.mellerel.framework.util.DeviceUtil;
import com.mellerel.framework.util.FileUtil;
import com.mellerel.framework.util.FlyCodeUtil;
import com.mellerel.framework.util.LanguageManager;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName    MelleRelManager
 * @Description  框架功能实现，对外提供登录、支付、统计、广告等接口
 */
public class MelleRelManager
{

	/**
	 * logcat过滤的tag
	 */
	private static String sLogTag = MelleRelManager.class.getSimpleName();
	
	/**
	 * 单例对象
	 */
	private static MelleRelManager _instance = null;
	
	/**
	 * 平台模块对象，可以用来处理登陆，支付等请求
	 */
	private static MelleRelPlatformManager _oneSdkImplManager = null;
	
	/**
	 * 广告管理类
	 */
	private static MelleRelAdManager sOneSdkAdManager = null;
	
	/**
	 * 数据统计模块对象，可以用来发送一些数据统计，例如游戏在哪里停留多久，从哪里退出等
	 */
	private static MelleRelStatisticsManager sOneSdkStatisticsManager = null;
	
	/**
	 * 回调管理类
	 */
	private static CallBackListenerManager _callBackListenerManager = null;
	
	/**
	 * 服务器debug模式
	 */
	private static boolean serviceDebugMode = false;
	
	/**
	 * 平台配置
	 */
	private static PlatformConfig _platformConfig = null;
	
	/**
	 * 判断框架配置文件是否读取过
	 */
	private static boolean hasOneSdkInit = false;
	
	/**
	 * 当前context
	 */
	private Context mContext = null;
	
	/**
	 * 当前activity
	 */
	private Activity act_ = null;
	
	/**
	 * 设备信息，以及渠道号
	 */
	private String mDeviceInfo = "";
	/**
	 * This field and mDeviceInfo start empty and act as lazy caches. getChannelId and
	 * getDeviceData fill them on their first successful lookup and return the stored string
	 * afterwards. A value that is still empty makes the next call retry the lookup.
	 */
	private String mChannelId = "";
	
	/**
	 * 控制各接口调用频率的间隔事件,默认为2秒
	 */
	private long mTimeOut = 2000;
	
	/**
	 * 最后一次调用init接口的时间
	 */
	private long mLastInitTime = 0;
	
	/**
	 * 最后一次调用login接口的时间
	 */
	private long mLastLoginTime = 0;
	
	/**
	 * 最后一次调用logout接口的时间
	 */
	private long mLastLogoutTime = 0;
	
	/**
	 * 最后一次调用showForum接口的时间
	 */
	private long mLastShowForumTime = 0;
	
	/**
	 * 最后一次调用enterPlatformCenter接口的时间
	 */
	private long mLastEnterPlatformCenterTime = 0;
	
	/**
	 * 最后一次调用enterCustomerService接口的时间
	 */
	private long mLastEnterCustomerServiceTime = 0;
	
	/**
	 * 最后一次调用pay接口的时间
	 */
	private long mLastPayTime = 0;
	
	/**
	 * 游戏中一些角色信息，每次调用的数据都存放这个结构中，后续如果想再使用，直接取值就可以
	 */
	public static GameData sFrameworkGameData = new GameData();
	
	/**
	 * 使用单例模式，该类只构造一次因此使用getInstance的方式来获取对象
	 * 
	 * @return 对象
	 * @method
	 */
	public static MelleRelManager getInstance()
	{
		// The first call builds the manager and, in the same step, copies the shared platform,
		// callback, config, ad and statistics singletons into static fields. Every other method
		// reads those fields directly, and they are assigned only here. The object must therefore
		// be obtained through this method before any of them is used.
		if (_instance == null)
		{
			_instance = new MelleRelManager();
			
			_oneSdkImplManager = MelleRelPlatformManager.getInstance();
			
			_callBackListenerManager = CallBackListenerManager.getInstance();
			
			_platformConfig = PlatformConfig.getInstance();
			
			sOneSdkAdManager = MelleRelAdManager.getInstance();
			sOneSdkStatisticsManager = MelleRelStatisticsManager.getInstance();
		}
		return _instance;
	}

	/**
	 * 打印框架版本号以及清单文件中的版本号
	 * @param act
	 */
	private void printSDKVersion(Activity act){
		
		MelleRelLog.d(sLogTag, "printSDKVersion : ");
		// Stays empty when the application has no meta-data or no sp_version key. A value of any
		// type is turned into text by string concatenation, so an integer entry 301 logs as "301".
		String manifestVersion = "";//获取清单文件中的值
		// A fixed framework version literal. getDeviceData reports the same literal as
		// sdk_version, so both places must be changed together.
		String zipVersion= "3.0.1";
		PackageManager pm = act.getApplicationContext().getPackageManager();
		// Lookup failures are only logged. The method never throws, and init continues with the
		// empty manifest value.
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(act.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) {
				if (appInfo.metaData != null) {
					if(appInfo.metaData.containsKey("sp_version"))
					{
						manifestVersion = manifestVersion + appInfo.metaData.get("sp_version");
					}
				}
			}	
			MelleRelLog.d(sLogTag, "printSDKVersion : sp_version获取成功");
		} catch (PackageManager.NameNotFoundException e) {
			MelleRelLog.e(sLogTag, "printSDKVersion : manifest 里面没有sp_version这个值");
		}catch(Exception e){
			MelleRelLog.e(sLogTag, "printSDKVersion : 获取sp_version出错");
		}

		// Logged at error level under its own tag, printing the fixed framework version beside the
		// manifest value so the two can be compared in one line.
		MelleRelLog.e("MelleRelVersion","printSDKVersion : "+"MelleRelPublicVariables.ONESDK_VERSION=" + zipVersion + ", " + "manifestVersion=" + manifestVersion);
	}
	
	

	/**
	 * Fixes the server region once per process. The first call stores the type, derives the region
	 * settings through setSpUrl and raises the IS_SP_URL_TYPE_SETTED flag. Later calls with the
	 * same type do nothing; a different type only shows the URL_TYPE_DIFF toast and leaves the
	 * first choice in force. Example: init with type A, then adInit with type B, keeps A and shows
	 * the toast. Class-level synchronization makes the check and the set happen as one step across
	 * threads.
	 */
	public static synchronized void setSPUrlType(Context context, int type)
	{
		
		if(!MelleRelPublicVariables.IS_SP_URL_TYPE_SETTED)
		{
			MelleRelPublicVariables.SP_URL_TYPE = type;
			// setSpUrl reads SP_URL_TYPE, so the type must be stored first. The flag is raised
			// only after the settings are derived.
			setSpUrl();
			MelleRelPublicVariables.IS_SP_URL_TYPE_SETTED = true;
		}else
		{
			if(MelleRelPublicVariables.SP_URL_TYPE != type)
			{
				// Needs a context able to show a toast. Every caller in this class passes
				// mContext, which setActivity has just set to the application context.
				Toast.makeText(context, LanguageManager.get().URL_TYPE_DIFF, Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Maps the stored SP_URL_TYPE to the foreign flag and the HTTP timeout. The China and test
	 * types clear IS_FOREIGN; the global, Taiwan and UK types set it and share the foreign
	 * timeout; the test type gets its own timeout. A value matching none of the five constants
	 * leaves both settings as they were.
	 */
	public static void setSpUrl() {
		
		if(MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_CHINA){
			// 国内版本
			MelleRelPublicVariables.IS_FOREIGN = false;
			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_CHINA;
		}else if(MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN){
			// 全球版本
			MelleRelPublicVariables.IS_FOREIGN = true;
			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_FOREIGN;
		}else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN_TW) {
			// 台湾版本
			MelleRelPublicVariables.IS_FOREIGN = true;
			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_FOREIGN;
		}else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_FOREIGN_UK) {
			// 英国版本
			MelleRelPublicVariables.IS_FOREIGN = true;
			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_FOREIGN;
		}else if (MelleRelPublicVariables.SP_URL_TYPE == MelleRelPublicVariables.SP_URL_TYPE_TEST) {
			// 测试版本
			MelleRelPublicVariables.IS_FOREIGN = false;
			MelleRelPublicVariables.httpTimeOut = MelleRelPublicVariables.HTTP_TIME_OUT_TEST;
		}

	}
	
	
	/**
	 * 事件上报
	 * 
	 * @param eventId 事件id
	 * @param params 事件参数
	 * @method
	 */
	public void adEvent(String eventId, Map<String, String> params) 
	{
		// Forwarded at once, with no throttle and no check that the configuration has been read.
		// The map is passed as is.
		MelleRelLog.d(sLogTag, "adEvent : 调用广告eventId接口");
		sOneSdkAdManager.adEvent(eventId, params);
	}

	public void adInit(final Activity activity,int type) 
	{
		MelleRelLog.d(sLogTag, "adInit");
		//初始化设置上下文
		MelleRelLog.d(sLogTag, "adInit : 设置全局activity");
		// setActivity must run first because it sets mContext, which setSPUrlType uses for its
		// toast.
		setActivity(activity);
		
		MelleRelLog.d(sLogTag, "adInit : 设置adInit回调");
		setSPUrlType(mContext, type);
		// The statistics logger is initialized with IS_FOREIGN as setSPUrlType left it. That
		// reflects the first type ever set, which is not necessarily the type passed to this call.
		MelleRelStatLog.init(activity.getApplicationContext(),MelleRelPublicVariables.IS_FOREIGN);
		// hasOneSdkInit is shared with attachBaseContext, init and statisticsInit, so the
		// configuration is read only until one of them succeeds. A failure leaves the flag false,
		// and the next entry point tries again.
		if(!hasOneSdkInit)
		{
			
			MelleRelLog.d(sLogTag, "adInit : 开始读取初始化配置");
			hasOneSdkInit = MelleRelInitModule.init(activity);
			
			if(!hasOneSdkInit)
			{
				MelleRelLog.d(sLogTag, "adInit : 读取初始化配置失败");
				// The failure goes to whatever ad-init callback CallBackListenerManager currently
				// holds; this method registers none itself.
				_callBackListenerManager.callAdInitResult(LanguageManager.get().READ_SPSDK_CONFIG_FAILED, ErrorCode.READ_MELLEREL_PLATFORM_CONFIG_FAILED);
				return;
			}
			else
			{
				MelleRelLog.d(sLogTag, "adInit : 读取初始化配置成功");
			}
		}
		
		MelleRelLog.d(sLogTag, "adInit : 开始初始化广告sdk");
		// Reached only once the configuration has been read, either by this call or by an earlier
		// entry point.
		sOneSdkAdManager.initAdModule(activity);
	}

	public void applicationOnCreate(Context context){
		// Forwarded without touching mContext or the configuration flag; the platform manager
		// handles this step alone.
		MelleRelPlatformManager.getInstance().applicationOnCreate(context);
	}

	/**
	 * 初始化接口，尽量少的业务逻辑处理
	 * 框架获取到各个模块信息。
	 * 
	 * @method
	 */	
	public void attachBaseContext(Context context)
	{
		MelleRelLog.d(sLogTag, "attachBaseContext");
		//初始化设置上下文
		MelleRelLog.d(sLogTag, "attachBaseContext : 设置context");
		// Stores the raw context as given. A later setActivity call replaces it with the
		// activity's application context.
		setContext(context);

		// Performs the same one-time configuration read as the other entry points. Here a failure
		// only logs and returns, because this method has no callback to report to.
		if(!hasOneSdkInit)
		{
			MelleRelLog.d(sLogTag, "attachBaseContext : 开始读取配置文件");
			hasOneSdkInit = MelleRelInitModule.init(context);
			
			if(!hasOneSdkInit)
			{
				MelleRelLog.d(sLogTag, "attachBaseContext : 读取配置文件失败");
				return;
			}
			else
			{
				MelleRelLog.d(sLogTag, "attachBaseContext : 读取配置文件成功");
			}
		}
		
		MelleRelLog.d(sLogTag, "init : 开始初始化平台模块");
		// Uses the application-level platform setup; init instead calls initPlatformModule with an
		// activity.
		MelleRelPlatformManager.getInstance().initPlatformModuleInApplication(context);
		
	}
	
	/**
	 * 额外提供的通用接口，通用接口可以在该接口里面定义，都会调用到该方法
	 * 
	 * @param functionName 接口方法名
	 * @param params 接口的参数
	 * @param mOtherFunctionCallBack 接口的回调
	 * @method
	 */
	public void callOtherFunction(String functionName, String params,
			IOtherFunctionCallBack mOtherFunctionCallBack) 
	{		
		MelleRelLog.d(sLogTag, "callOtherFunction : functionName="+functionName+" ,functionParam="+params);
		
		MelleRelLog.d(sLogTag, "callOtherFunction : 设置other接口回调");
		// CallBackListenerManager holds a single other-function callback. A second call made
		// before the first result arrives replaces the listener that will receive it.
		_callBackListenerManager.setOtherFunctionCallBack(mOtherFunctionCallBack);
		
		MelleRelLog.d(sLogTag, "callOtherFunction : 调用other接口");
		_oneSdkImplManager.callOtherFunction(functionName, params);
	}
	
	/**
	 * 关闭浮标，游戏提供
	 * 
	 * @method
	 */
	public void closeFloatWindow() 
	{
		MelleRelLog.d(sLogTag, "closeFloatWindow : 调用关闭悬浮窗接口");
		_oneSdkImplManager.closeFloatWindow();
	}
	
	/**
	 * 调用平台客服中心
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void enterCustomerService(GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "enterCustomerService");
		// A non-null gameData replaces sFrameworkGameData even when the call below is throttled. A
		// null keeps the previous value but is still forwarded as null.
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		// Throttle check. With mTimeOut at 2000 ms, a call at 10500 ms after one at 9000 ms gives
		// 1500 < 2000 and is dropped, while a call at 11000 ms passes. The timestamp starts at 0,
		// so the first call passes.
		if(System.currentTimeMillis() - mLastEnterCustomerServiceTime < mTimeOut)
		{
			// mTimeOut / 1000 is integer division, so 2000 prints as 2.
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
		}
		else
		{
			mLastEnterCustomerServiceTime = System.currentTimeMillis();
			MelleRelLog.d(sLogTag, "enterCustomerService : 调用客服接口");
			_oneSdkImplManager.enterCustomerService(gameData);
		}

	}

	/**
	 * 调用平台个人中心
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void enterPlatformCenter(GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "enterPlatformCenter");
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		// Uses its own timestamp, so this throttle does not depend on customer service, forum or
		// the other actions.
		if(System.currentTimeMillis() - mLastEnterPlatformCenterTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
		}
		else
		{
			mLastEnterPlatformCenterTime = System.currentTimeMillis();
			
			MelleRelLog.d(sLogTag, "enterPlatformCenter : 调用个人中心接口");
			_oneSdkImplManager.enterPlatformCenter(gameData);
			
		}

	}

	/**
	 * 退出游戏接口，该接口只负责弹出退出框，具体的做法由游戏提供
	 * 
	 * @param callback 退出游戏回调
	 * @param gameData 当前的游戏角色信息
	 * @method
	 */
	public void exit(final IExitCallBack callback, GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "exit");
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "exit : 设置退出游戏回调");
		// exit has no throttle. Each call replaces the stored exit callback before forwarding.
		_callBackListenerManager.setExitCallBack(callback);
		
		MelleRelLog.d(sLogTag, "exit : 调用退出游戏接口");
		_oneSdkImplManager.exit(gameData);
	}

	
	/**
	 * 快速注册登录功能
	 * 
	 * @param loginCallBack 回调
	 * @method
	 */
	public void fastLogin(final ILoginCallBack loginCallBack) 
	{
		MelleRelLog.d(sLogTag, "fastLogin");
		// mLastLoginTime is shared by login, loginMode2, fastLogin and fastLoginMode2, so a call
		// to any of them blocks all four for 2 seconds. A blocked call does not replace the stored
		// login callback, so the earlier listener remains registered.
		if(System.currentTimeMillis() - mLastLoginTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
		}
		else
		{
			mLastLoginTime = System.currentTimeMillis();
			
			MelleRelLog.d(sLogTag, "fastLogin : 设置快速登录回调");
			_callBackListenerManager.setLoginCallBack(loginCallBack);
			
			MelleRelLog.d(sLogTag, "fastLogin : 调用快速登录接口");
			// The callback travels through CallBackListenerManager, so the platform call receives
			// null.
			_oneSdkImplManager.fastLogin(null);
		}
	}

	/**
	 * 快速登录模式2
	 * 
	 * @param loginCallBackMode2 回调
	 * @method
	 */
	public void fastLoginMode2(final ILoginCallBack loginCallBackMode2) {
		MelleRelLog.d(sLogTag, "fastLoginMode2");
		// Shares the login-family timestamp. For example, fastLogin at 5000 ms blocks this call
		// until 7000 ms.
		if(System.currentTimeMillis() - mLastLoginTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
		}
		else
		{
			mLastLoginTime = System.currentTimeMillis();
			MelleRelLog.d(sLogTag, "fastLoginMode2 : 设置快速登录模式2回调");
			_callBackListenerManager.setLoginCallBack(loginCallBackMode2);
			
			MelleRelLog.d(sLogTag, "fastLoginMode2 : 调用快速登录模式2接口");
			_oneSdkImplManager.fastLoginMode2(null);
		}
	}
	
	/**
	 * 获得全局静态activity
	 * 
	 * @return activity
	 * @method
	 */
	public Activity getActivity()
	{
		MelleRelLog.d(sLogTag, "getActivity : 获取当前的activity");
		// Null until setActivity runs, which init, adInit, statisticsInit and showLogo do.
		return act_;
	}
	
	/**
	 * 获得全局静态渠道号
	 * 
	 * @return 渠道id
	 * @method
	 */
	public String getChannelId()
	{
		MelleRelLog.d(sLogTag, "getChannelId : 判断channelid是否为空，空则获取channelid");
		// The manifest is read only while the cached id is empty. A missing spsdk_channelid key
		// makes every call repeat the lookup and return an empty string.
		if(TextUtils.isEmpty(mChannelId))
		{
			// mContext must already be set by setContext or setActivity, since this call sits
			// outside the try block.
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo appInfo;
			try 
			{
				appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
				if (appInfo != null)
				{
					if (appInfo.metaData != null) 
					{
						if(appInfo.metaData.containsKey("spsdk_channelid"))
						{
							// Prefixing with an empty string turns any meta-data type into text;
							// for example, an integer 1001 becomes "1001".
							mChannelId = "" + appInfo.metaData.get("spsdk_channelid");
						}
					}
				}
				MelleRelLog.d(sLogTag, "getChannelId : channelid获取成功");
			}
			catch (PackageManager.NameNotFoundException e) 
			{
				MelleRelLog.d(sLogTag, "getChannelId : manifest 里面没有channelid这个值");
				e.printStackTrace();
			}
			catch(Exception e)
			{
				MelleRelLog.d(sLogTag, "getChannelId : 获取channelid出错");
				e.printStackTrace();
			}
		}
		MelleRelLog.d(sLogTag, "getChannelId : " + mChannelId);
		return mChannelId;
	}
	
	/**
	 * 获得全局静态Context
	 * 
	 * @return 上下文
	 * @method
	 */
	public Context getContext()
	{
		MelleRelLog.d(sLogTag, "getContext : 获取当前的context");
		return mContext;
	}

	/**
	 * 获取当前游戏设备信息
	 * 
	 * @return deviceInfo字符串
	 * @method
	 */
	public String getDeviceData()
	{
		MelleRelLog.d(sLogTag, "getDeviceData : deviceData");
		// Built once and cached as a JSON string. If any step throws, mDeviceInfo stays empty and
		// the next call rebuilds it from scratch.
		if(TextUtils.isEmpty(mDeviceInfo))
		{
			try
			{
				JSONObject jsonData = new JSONObject();

				// The device fields below, including this id, are read from act_, so setActivity
				// must have run for them to describe the current activity.
				jsonData.put("device_id", getDeviceUUID());
				jsonData.put("sdk_version", "3.0.1");

				// Each version lookup falls back to an empty string when SdkVersion has no such
				// key.
				String thirdLoginVersion = SdkVersion.getInstance().getData("third_version_login_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : thirdLoginVersion=" + thirdLoginVersion);
				String thirdPayVersion = SdkVersion.getInstance().getData("third_version_pay_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : thirdPayVersion=" + thirdPayVersion);

				String pluginLoginVersion = SdkVersion.getInstance().getData("plugin_version_login_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : pluginLoginVersion" + pluginLoginVersion);
				String pluginPayVersion = SdkVersion.getInstance().getData("plugin_version_pay_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : pluginPayVersion" + pluginPayVersion);

				String frameLoginVersion = SdkVersion.getInstance().getData("frame_version_login_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : frameLoginVersion" + frameLoginVersion);
				String framePayVersion = SdkVersion.getInstance().getData("frame_version_pay_version", "");
				MelleRelLog.d(sLogTag, "getDeviceData : framePayVersion" + framePayVersion);

				// Only the third-party login and pay versions get separate fields. The plugin pair
				// and the framework pair are each combined into one value with a "|" separator.
				jsonData.put("login_version", thirdLoginVersion);
				jsonData.put("pay_version", thirdPayVersion);

				jsonData.put("plugin_version", StringUtil.spliceString(pluginLoginVersion, pluginPayVersion, "|"));

				jsonData.put("framework_version", StringUtil.spliceString(frameLoginVersion, framePayVersion, "|"));

				jsonData.put("mobile", DeviceUtil.getPhoneNumber(act_));
				jsonData.put("os", "android");
				jsonData.put("osversion", Build.VERSION.RELEASE);
				jsonData.put("screen_resolution", DeviceUtil.getDisplayMetrics(act_));
				jsonData.put("network", DeviceUtil.getNetWork(act_));
				jsonData.put("network_operators", DeviceUtil.getProvidersName(act_));
				jsonData.put("phone_model", DeviceUtil.getMODEL());

				// Assigned only after every put has succeeded, so a partial object is never
				// cached.
				mDeviceInfo = jsonData.toString();

				MelleRelLog.d(sLogTag, "getDeviceData : 获取deviceData成功");
			}
			catch (JSONException e) {
				MelleRelLog.d(sLogTag, "getDeviceData : 获取deviceData出JSONException错");
				e.printStackTrace();
			}
			catch(Exception e)
			{
				MelleRelLog.d(sLogTag, "getDeviceData : 获取deviceData出Exception错");
				e.printStackTrace();
			}
		}
		return mDeviceInfo;
	}

	/**
	 * 获取deviceID，内部使用方法
	 * 
	 * @return deviceID
	 * @method
	 */
	public String getDeviceUUID()
	{
		MelleRelLog.d(sLogTag, "getDeviceUUID : 调用获取设备号接口");
		// Passes act_, which is null before any setActivity call.
		return DeviceUtil.getDeviceID(act_);
	}
	
	/**
	 * 获取当前账号退出类型
	 * 
	 * @return 退出类型
	 * @method 
	 */
	public int getLogoutType()
	{
		MelleRelLog.d(sLogTag, "getLogoutType");
		return _oneSdkImplManager.getLogoutType();
	}
	
	/**
	 * 获取配置文件的内容，在platformconfig配置文件中可以根据需求来填写需要的配置
	 * 
	 * @param key 根据不同内容定义的key
	 * @param defaultValue 若获取不到，则返回默认值
	 * @return 拿到的值
	 * @method 
	 */
	public String getPlatformConfig(String key, String defaultValue)
	{
		MelleRelLog.d(sLogTag, "getPlatformConfig : 调用读取配置文件参数接口");
		MelleRelLog.d(sLogTag, "getPlatformConfig : key="+ key + " ,defaultValue" + defaultValue);
		return _platformConfig.getData(key, defaultValue);
	}

	
	/**
	 * 判断该渠道平台是否支持客服中心功能，可以用该方法来控制你游戏中显示客服入口
	 * 
	 * @return 布尔值
	 * @method
	 */
	public boolean hasCustomerService()
	{
		MelleRelLog.d(sLogTag, "hasCustomerService");
		// Capability queries like this one are plain pass-throughs, with no throttle and no
		// GameData update; the answer comes from the platform manager.
		return _oneSdkImplManager.hasCustomerService();
	}

	
	/**
	 * 判断该渠道平台是否支持快速登录功能，可以用该方法来控制你游戏中显示快速登录的入口
	 * 
	 * @return 布尔值
	 * @method
	 */
	public boolean hasFastLogin()
	{
		MelleRelLog.d(sLogTag, "hasFastLogin");
		return _oneSdkImplManager.hasFastLogin();
	}

	
	/**
	 * 判断该渠道平台是否支持悬浮窗功能，可以用该方法来控制你游戏中显示悬浮窗的入口
	 * 
	 * @return 布尔值
	 * @method
	 */
	public boolean hasFloatWindow()
	{
		MelleRelLog.d(sLogTag, "hasFloatWindow");
		return _oneSdkImplManager.hasFloatWindow();
	}
	
	/**
	 * 判断该渠道平台是否支持论坛功能，可以用该方法来控制你游戏中显示论坛的入口
	 * 
	 * @return 布尔值
	 * @method
	 */
	public boolean hasForum(){
		MelleRelLog.d(sLogTag, "hasForum");
		return _oneSdkImplManager.hasForum();
	}

	
	/**
	 * 判断该渠道平台是否支持平台中心功能，可以用该方法来控制你游戏中显示平台中心的入口
	 * 
	 * @return 布尔值
	 * @method
	 */
	public boolean hasPlatformCenter()
	{
		MelleRelLog.d(sLogTag, "hasPlatformCenter");
		return _oneSdkImplManager.hasPlatformCenter();
	}
	
	/**
	 * 初始化接口，尽量少的业务逻辑处理
	 * 框架获取到各个模块信息。
	 * 
	 * @param activity 当前activity，可能用于初始化
	 * @param type 服务器地址类型
	 * @param callback 初始化回调
	 * @param logoutCallBack 切换回调
	 * @method
	 */	
	public void init(Activity activity,int type, IPlatformInitCallBack callback, ILogoutCallBack logoutCallBack)
	{
		// printSDKVersion, setActivity and setSPUrlType run before the throttle check. Even a
		// dropped call therefore updates the stored activity and can trigger the region-mismatch
		// toast.
		printSDKVersion(activity);
		MelleRelLog.d(sLogTag, "init");
		//初始化设置上下文
		MelleRelLog.d(sLogTag, "init : 设置activity");
		setActivity(activity);
		setSPUrlType(mContext, type);
		if(System.currentTimeMillis() - mLastInitTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
		}
		else
		{
			// The timestamp is taken before the configuration read. A second init within 2 seconds
			// of a failed one is therefore dropped as well.
			mLastInitTime = System.currentTimeMillis();
			
			// Initialized before the first MelleRelStatLog.log call in this method, using the
			// region flag set just above.
			MelleRelStatLog.init(activity.getApplicationContext(),MelleRelPublicVariables.IS_FOREIGN);
			
			MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_OPEN_GAME, "PlatformInit begin", "PlatformInit begin");
			
			MelleRelLog.d(sLogTag, "init : 设置回调");
			// Both callbacks are registered before the configuration check, so a read failure is
			// delivered to the init callback passed to this call.
			_callBackListenerManager.setPlatformInitCallBack(callback);
			_callBackListenerManager.setLogoutCallBack(logoutCallBack);
			
			MelleRelLog.d(sLogTag, "init : initSPVersion");
			// Version information is loaded on every accepted init, whatever hasOneSdkInit says.
			// The loop below then prints each key and value at error level.
			MelleRelInitModule.initSPVersion(activity.getApplicationContext());

			for (String _key : SdkVersion.getInstance().getMap().keySet()){
				MelleRelLog.e(sLogTag, "init : SdkVersion= key=" + _key + " ,value=" + SdkVersion.getInstance().getData(_key,""));
			}
			
			if(!hasOneSdkInit)
			{
				MelleRelLog.d(sLogTag, "init : 开始读取配置文件");
				// Unlike adInit and statisticsInit, which pass the activity, this path passes the
				// application context.
				hasOneSdkInit = MelleRelInitModule.init(activity.getApplicationContext());
				
				if(!hasOneSdkInit)
				{
					MelleRelLog.d(sLogTag, "init : 读取配置文件失败");
					_callBackListenerManager.callPlatformInitResult(LanguageManager.get().READ_SPSDK_CONFIG_FAILED, ErrorCode.READ_MELLEREL_PLATFORM_CONFIG_FAILED);
					return;
				}
				else
				{
					MelleRelLog.d(sLogTag, "init : 读取配置文件成功");
				}				
			}
			
			MelleRelLog.d(sLogTag, "init : 开始初始化平台模块");
			// Reached only when the configuration has been read, now or by an earlier entry point.
			MelleRelPlatformManager.getInstance().initPlatformModule(activity);
		}
	}
	
	
	/**
	 * 判断当前帐号是否是游客帐号
	 * 
	 * @return 布尔值
	 * @method
	 */
	public Boolean isGuest()
	{
		MelleRelLog.d(sLogTag, "isGuest : 调用当前帐号是否游客接口");
		return _oneSdkImplManager.isGuest();
	}

	/**
	 *  调用上报结果的Log是否打印
	 *  
	 *  @param openAdModuleLog  true :允许打印上报Log;false:不允许打印上报日志
	 *  
	 *  @method 
	 */
    public void isOpenAdModuleLog(boolean openAdModuleLog)
    {
		MelleRelLog.d(sLogTag,"isOpenAdModuleLog openAdModuleLog="+openAdModuleLog);
        MelleRelAdManager.getInstance().isOpenAdModuleLog(openAdModuleLog);
		MelleRelLog.d(sLogTag, "isOpenAdModuleLog end");
    }

	/**
	 * Log开关，方便现场调试查看信息，true开启Log，false关闭Log
	 * 
	 * @param openLog
	 *            true：开启所有log,false:关闭所有Log
	 * @method
	 */
	public void isOpenLog(boolean openLog)
	{
		MelleRelLog.d(sLogTag, "isOpenLog =" + openLog);
		MelleRelLog.setOpenLog(openLog);
		MelleRelLog.d(sLogTag, "isOpenLog : 接口调用结束 openLog=" + openLog);
	}
	/**
	 * 是否打开数据统计日志
	 * @param openStatLog
	 */
	public void isOpenStatLog(boolean openStatLog)
	{
		MelleRelLog.d(sLogTag, "isOpenStatLog =" + openStatLog);
		MelleRelStatLog.setopenStatLog(openStatLog);
		MelleRelLog.d(sLogTag, "isOpenStatLog : 接口调用结束 openStatLog=" + openStatLog);
	}
    
	/**
	 *  调用上报结果的Log是否打印
	 *  
	 *  @param openStatModuleLog  true :允许打印上报Log;false:不允许打印上报日志
	 *  
	 *  @method 
	 */
    public void isOpenStatModuleLog(boolean openStatModuleLog)
    {
    	MelleRelLog.d(sLogTag,"isOpenStatModuleLog openStatModuleLog="+openStatModuleLog);
    	MelleRelStatisticsManager.getInstance().isOpenStatModuleLog(openStatModuleLog);
		MelleRelLog.d(sLogTag, "isOpenStatModuleLog end");
    }
	
	/**
	 * 当需要第三方登陆的时候，需要调用此方法。
	 * 
	 * @param loginCallBack login的回调
	 * @method
	 */
	public void login(final ILoginCallBack loginCallBack ) 
	{
		MelleRelLog.d(sLogTag, "login");
		// Uses the throttle shared with the other three login methods. On acceptance, a
		// login-begin event is logged before the callback is swapped.
		if(System.currentTimeMillis() - mLastLoginTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
		}
		else
		{
			mLastLoginTime = System.currentTimeMillis();
			MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_LOGIN_BEGIN, "login begin", "login begin");
			MelleRelLog.d(sLogTag, "login : 设置登录回调");
			_callBackListenerManager.setLoginCallBack(loginCallBack);
			MelleRelLog.d(sLogTag, "login : 调用登录接口");
			_oneSdkImplManager.login(null);
		}
	}

	/**
	 * 登录模式2
	 * 
	 * @param loginCallBackMode2 回调
	 * @method
	 */
	public void loginMode2(final ILoginCallBack loginCallBackMode2)
	{
		MelleRelLog.d(sLogTag, "loginMode2");
		if(System.currentTimeMillis() - mLastLoginTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过登录类接口，无法继续调用");
		}
		else
		{
			mLastLoginTime = System.currentTimeMillis();
			// Logs its own mode-2 begin event; fastLogin and fastLoginMode2 log none.
			MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_LOGIN_MODE2_BEGIN, "loginMode2 begin", "loginMode2 begin");
			MelleRelLog.d(sLogTag, "loginMode2 : 设置登录模式2回调");
			_callBackListenerManager.setLoginCallBack(loginCallBackMode2);
			
			MelleRelLog.d(sLogTag, "loginMode2 : 调用登录模式2接口");
			_oneSdkImplManager.loginMode2(null);
		}
	}

	/**
	 * 调用注销(登出)接口，并且在logoutCallBack函数里面处理后续内容
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void logout(GameData gameData)
	{
		MelleRelLog.d(sLogTag, "logout");
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		// Logout has its own timestamp, so a recent login does not block it.
		if(System.currentTimeMillis() - mLastLogoutTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
		}
		else
		{
			mLastLogoutTime = System.currentTimeMillis();
			
			MelleRelLog.d(sLogTag, "logout : 调用注销接口");
			_oneSdkImplManager.logout(gameData);
		}

	}
	/**
	 * 调用onActivityResult结果
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @method
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData) 
	{
		MelleRelLog.e(sLogTag, "onActivityResult : 调用onActivityResult事件接口");
		// Lifecycle hooks such as this one forward every call without throttling. gameData is
		// passed through without updating sFrameworkGameData.
		_oneSdkImplManager.onActivityResult(requestCode, resultCode, data, gameData);
	}

	/**
	 * 调用onConfigurationChanged结果
	 * 
	 * @param newConfig
	 * @method
	 */
	public void onConfigurationChanged(Configuration newConfig)
	{
		MelleRelLog.e(sLogTag, "onConfigurationChanged : 调用onConfigurationChanged事件接口");
		_oneSdkImplManager.onConfigurationChanged(newConfig);
	}

	/**
	 * 角色创建，游戏需要提供角色信息进行打流水
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onCreatRole(GameData gameData) 
	{
		// Like onEnterGame, onLevelUp, onExitGame and onOpenMainPage, this stores a non-null
		// gameData before acting. onPauseGame, onResumeGame, onStartGame and onStopGame do not.
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "onCreatRole : 调用创建角色事件接口");
		// The create-role event is logged with empty extra fields before the platform manager is
		// told.
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_CREATE_ROLE, "", "");
		_oneSdkImplManager.onCreatRole(gameData);
	}

	/**
	 * 游戏的生命周期，在退出游戏的时候需要调用
	 * 
	 * @method
	 */
	public void onDestroy() 
	{
		MelleRelLog.d(sLogTag, "onDestroy : 调用onDestroy接口");
		_oneSdkImplManager.onDestroy();
	}

	/**
	 * 游戏进入事件，角色首次登陆游戏时调用，在角色创建或者再次登陆
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onEnterGame(GameData gameData) 
	{
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "onEnterGame : 调用进入游戏事件接口");
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_ENTER_GAME, "", "");
		_oneSdkImplManager.onEnterGame(gameData);
	}
	
	/**
	 * 进入登录界面,打流水用
	 */
	public void onEnterLoginView()
	{
		MelleRelLog.d(sLogTag, "onEnterLoginView");
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_OPEN_LOGIN, "", "");
		_oneSdkImplManager.onEnterLoginView();
	}

	/**
	 * 游戏的退出事件，不同于exit接口，该接口会由游戏调用，并且是真正退出游戏的时候会调用
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onExitGame(GameData gameData) 
	{
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "onExitGame : 调用退出游戏事件接口");
		_oneSdkImplManager.onExitGame(gameData);
	}

	/**
	 * 资源更新检测 开始
	 * @method
	 */
	public void onGameCheckVersionBegin(){
		MelleRelLog.d(sLogTag, "onGameCheckVersionBegin");
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_GAME_CHECK_VERSION_BEGIN, "", "");
		_oneSdkImplManager.onGameCheckVersionBegin();
	}
	
	/**
	 * 资源更新检测 结束
	 * @param isSuccess boolean
	 * @method
	 */
	public void onGameCheckVersionEnd(boolean isSuccess){
		MelleRelLog.d(sLogTag, "onGameCheckVersionEnd");
		// Picks the success or failure check-version event from the flag; for example, false logs
		// STAT_EVENT_GAME_CHECK_VERSION_END_FAILED.
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, isSuccess?MelleRelPublicVariables.STAT_EVENT_GAME_CHECK_VERSION_END_SUCCESS:MelleRelPublicVariables.STAT_EVENT_GAME_CHECK_VERSION_END_FAILED, "", "");
		_oneSdkImplManager.onGameCheckVersionEnd(isSuccess);
	}

	/**
	 * 游戏事件调用，根据对应的参数来调用不同的事件接口，包括进入游戏、创建角色、角色升级、退出游戏、开始、停止、暂停、恢复游戏。
	 * 
	 * @param eventName 事件名称
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onGameEvent(String eventName, GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onGameEvent");
		MelleRelLog.d(sLogTag, "onGameEvent: eventName="+eventName);
		// Null is checked first so the equals calls below cannot throw. Names are matched exactly
		// and case-sensitively, so "EnterGame" falls through to the not-found log.
		if (eventName == null)
		{
			MelleRelLog.d(sLogTag, "onActivityResult : eventName==null");
		}
		else if (eventName.equals("enterGame")) 
		{
			onEnterGame(gameData);
		}
		else if (eventName.equals("createRole"))
		{
			onCreatRole(gameData);
		}
		else if (eventName.equals("pauseGame"))
		{
			// pauseGame, resumeGame, startGame and stopGame also notify the ad manager, after the
			// platform manager.
			onPauseGame(gameData);
		}
		else if (eventName.equals("exitGame"))
		{
			onExitGame(gameData);
		}
		else if (eventName.equals("resumeGame"))
		{
			onResumeGame(gameData);
		}
		else if (eventName.equals("levelUp"))
		{
			onLevelUp(gameData);
		}
		else if (eventName.equals("startGame"))
		{
			onStartGame(gameData);
		}
		else if (eventName.equals("stopGame"))
		{
			onStopGame(gameData);
		}
		else
		{
			MelleRelLog.d(sLogTag, "onGameEvent : eventName 找不到对应的值");
		}
	}

	/**
	 * 资源初始化完毕
	 * @method
	 */
	public void onGameInitEnd(){
		MelleRelLog.d(sLogTag, "onGameInitEnd");
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_GAME_INIT_END, "", "");
		_oneSdkImplManager.onGameInitEnd();
	}

	/**
	 * 游戏的升级事件，角色升级时调用
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onLevelUp(GameData gameData)
	{
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "onLevelUp : 调用角色升级事件接口");
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_LEVEL_UP, "", "");
		_oneSdkImplManager.onLevelUp(gameData);
	}

	/**
	 * 调用onNewIntent结果
	 * 
	 * @param intent
	 * @method
	 */
	public void onNewIntent(Intent intent)
	{
		MelleRelLog.e(sLogTag, "onNewIntent: 调用onNewIntent事件接口");
		_oneSdkImplManager.onNewIntent(intent);
	}

	/**
	 * 进入游戏主页面,打流水用
	 * 
	 * @method
	 */
	public void onOpenMainPage(GameData gameData)
	{
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "onOpenMainPage");
		MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_OPEN_MAINVIEW, "", "");
		_oneSdkImplManager.onOpenMainPage(gameData);
	}

	/**
	 * 游戏暂停事件，部分第三方SDK调用（android非游戏暂停事件）
	 * 
	 * @method
	 */
	public void onPauseGame(GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onPauseGame : 调用暂停游戏事件接口");
		_oneSdkImplManager.onPauseGame(gameData);
		// The ad manager is paused after the platform manager has been told. gameData is not
		// stored here.
		sOneSdkAdManager.onPauseAd();
	}

	/**
	 * 游戏重新打开事件，部分第三方SDK调用（android非游戏重新打开事件）
	 * 
	 * @method
	 */
	public void onRestartGame()
	{
		MelleRelLog.d(sLogTag, "onRestartGame : 调用开始游戏事件接口");
		_oneSdkImplManager.onRestartGame();
	}

	/**
	 * 游戏打开恢复事件
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onResumeGame(GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onResumeGame : 调用回到事件接口");
		_oneSdkImplManager.onResumeGame(gameData);
		sOneSdkAdManager.onResumeAd();
	}

	/**
	 * 调用onSaveInstanceState事件接口
	 * 
	 * @param outState 保存状态的Bundle
	 * @method
	 */
	public void onSaveInstanceState(Bundle outState) 
	{
		MelleRelLog.e(sLogTag, "onSaveInstanceState : 调用onSaveInstanceState事件接口");
		_oneSdkImplManager.onSaveInstanceState(outState);
	}
	
	/**
	 * 游戏开始事件，部分SDK调用（android非游戏开始事件）
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onStartGame(GameData gameData)
	{
		
		MelleRelLog.d(sLogTag, "onStartGame : 调用开始游戏事件接口");
		_oneSdkImplManager.onStartGame(gameData);
		sOneSdkAdManager.onStartAd();
	}
	

	/**
	 * 游戏结束事件，部分SDK调用（android非游戏关闭事件）
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void onStopGame(GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onStopGame : 调用停止游戏事件接口");
		_oneSdkImplManager.onStopGame(gameData);
		sOneSdkAdManager.onStopAd();
	}

	/**
	 * 打开浮标
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void openFloatWindow(int x, int y, GameData gameData)
	{
		MelleRelLog.d(sLogTag, "openFloatWindow : x="+x+" ,y"+y);
		// No throttle here, unlike openForum. x and y are forwarded unchanged.
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		MelleRelLog.d(sLogTag, "openFloatWindow : 调用打开悬浮窗接口");
		_oneSdkImplManager.openFloatWindow(x, y,gameData);
	}
	
	/**
	 * 打开论坛
	 * 
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void openForum(GameData gameData)
	{
		MelleRelLog.d(sLogTag, "openForum");
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		// The forum uses its own timestamp.
		if(System.currentTimeMillis() - mLastShowForumTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
		}
		else
		{
			mLastShowForumTime = System.currentTimeMillis();
			
			MelleRelLog.d(sLogTag, "openForum : 调用论坛接口");
			_oneSdkImplManager.openForum(gameData);
		}


	}

	/**
	 * 当需要第三方支付的时候，需要调用此方法。
	 * 
	 * @param amount 支付金额
	 * @param productId 产品唯一标示
	 * @param productName 产品名字
	 * @param productDesc 产品描述
	 * @param pointRate 兑换比例
	 * @param pointName 点数名称
	 * @param orderTitle 订单标题
	 * @param customData 自定义的内容
	 * @param channelId 渠道id
	 * @param payCallBack pay的回调
	 * @param gameData 当前游戏角色信息
	 * @method
	 */
	public void pay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, int channelId, IPayCallBack payCallBack, GameData gameData)
	{
		MelleRelLog.d(sLogTag, "pay");
		MelleRelLog.d(sLogTag, "pay : amount="+amount+" ,productId="+productId+" ,productName="+productName +" ,productDesc="+productDesc);
		MelleRelLog.d(sLogTag, "pay : pointRate="+pointRate+" ,pointName="+pointName+" ,orderTitle="+orderTitle +" ,customData="+customData+" ,channelId="+channelId);
		if(gameData!=null){
			sFrameworkGameData = gameData;
		}
		// Payment has its own 2-second window. A second pay within it is dropped without calling
		// its payCallBack, so the caller receives no result for that request.
		if(System.currentTimeMillis() - mLastPayTime < mTimeOut)
		{
			MelleRelLog.d(sLogTag, mTimeOut / 1000 + "秒钟之内调用过该接口，无法继续调用");
		}
		else
		{
			mLastPayTime = System.currentTimeMillis();
			// The pay-begin event is logged first, then the callback is replaced, then the request
			// is forwarded with every argument unchanged.
			MelleRelStatLog.log(MelleRelStatLog.StatType.CUSTOM	, MelleRelPublicVariables.STAT_EVENT_OPEN_PAY, "pay begin", "pay begin");
			MelleRelLog.d(sLogTag, "pay : 设置支付接口回调");
			_callBackListenerManager.setPayCallBack(payCallBack);
			
			MelleRelLog.d(sLogTag, "pay : 调用支付接口");
			_oneSdkImplManager.pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle,customData,channelId, gameData);
		}
	}

	/**
	 * 设置activity,可以在父类调用该activity
	 * @param activity
	 * @method
	 */
	public void setActivity(Activity activity)
	{
		MelleRelLog.d(sLogTag, "setActivity : 设置当前的activity");
		// Keeps the activity itself in act_ but stores its application context as mContext, then
		// hands the activity to the platform manager. A null activity throws on
		// getApplicationContext before the platform manager is told.
		act_ = activity;
		MelleRelLog.d(sLogTag, "setActivity : 调用setContext设置当前的context");
		setContext(activity.getApplicationContext());
		MelleRelLog.d(sLogTag, "setActivity : 调用platform模块的设置当前的activity接口");
		_oneSdkImplManager.setActivity(activity);
	}
	
	/**
	 * 设置全局变量context
	 * @param context
	 * @method
	 */
	public void setContext(Context context)
	{
		MelleRelLog.d(sLogTag, "setContext : 设置当前的context");
		mContext = context;
	}

	/**
	 *  打开关闭飞行代码
	 *  
	 *  @param isOpenFlycode true :打开执行新增飞行代码;false:关闭新增飞行代码
	 *  
	 *  @method 
	 */
    public void setOpenFlyCode(boolean isOpenFlycode)
    {
		MelleRelLog.d(sLogTag,"setOpenFlyCode ="+isOpenFlycode);
        FlyCodeUtil.setOpenFlycode(isOpenFlycode);
		MelleRelLog.d(sLogTag, "setOpenFlyCode : 接口调用结束 openFlyCode=" + isOpenFlycode);
    }

	/**
	 * 显示闪屏
	 * 
	 * @param activity 当前activity
	 * @param logoDrawableName assets中的闪屏图片名
	 * @param showLogoCallBack 闪屏回调
	 * @method
	 */
	public void showLogo(final Activity activity,final String logoDrawableName, final IShowLogoCallBack showLogoCallBack)
	{
		// setActivity runs on the calling thread. Everything else runs as one task on the
		// activity's UI thread, where the toast and its view are built.
		setActivity(activity);
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				MelleRelLog.d(sLogTag, "showLogo : 设置闪屏接口");
				// The callback is registered inside the UI task, before either result path can
				// report.
				_callBackListenerManager.setShowLogoCallBack(showLogoCallBack);
				MelleRelLog.d(sLogTag, "showLogo : 开始设置闪屏，以及闪屏图片");
				// A toast holding a blank view sized to match its parent serves as the splash
				// surface; the image is set as that view's background further down.
				final Toast toast = new Toast(activity.getApplicationContext());

				View v = new View(activity.getApplicationContext());
				v.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				toast.setView(v);
				toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
				// The end callback is timed by the separate 2-second sleep below, not by the
				// toast's own lifetime.
				toast.setDuration(2 * 1000);
				
				// Loaded from assets by name. A null result selects the no-logo branch.
				Drawable drawable = FileUtil.getDrawableFromAsset(activity.getApplicationContext(), logoDrawableName);

				MelleRelLog.d(sLogTag, "showLogo : 设置闪屏结束");
				//通过反射修改Toast的窗口参数，使其布局在整个屏幕内
				try {
					// Reads the toast's mTN object and its mParams window parameters by
					// reflection, then sets FLAG_LAYOUT_IN_SCREEN as the only flag. Any lookup or
					// access failure is caught and printed, and the toast is still shown with its
					// default window parameters.
					Field field = Toast.class.getDeclaredField("mTN");
					field.setAccessible(true);
					Toast.class.getDeclaredClasses();
					Field fieldParams = Class.forName("android.widget.Toast$TN").getDeclaredField("mParams");
					fieldParams.setAccessible(true);
					WindowManager.LayoutParams params = (WindowManager.LayoutParams) fieldParams.get(field.get(toast));
					params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					MelleRelLog.e("test","showLogo Success");
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}


				// With an image, the toast is shown and SHOW_LOGO_END_WITH_LOGO is reported after
				// 2 seconds. Without one, SHOW_LOGO_END_WITHOUT_LOGO is reported at once. Both
				// paths report ErrorCode.SUCCESS.
				if(drawable!=null)
				{
					MelleRelLog.d(sLogTag, "showLogo : 闪屏图片存在，开始启动闪屏");
					toast.getView().setBackgroundDrawable(drawable);
					toast.show();

					MelleRelLog.d(sLogTag, "showLogo : 开启新线程，处理闪屏结束事件");
					// The wait happens on a plain thread so the UI thread stays free; the result
					// is then posted back to the UI thread. If the sleep is interrupted, no result
					// is reported.
					new Thread()
					{
						@Override
						public void run()
						{
							try
							{
								sleep(2 * 1000);
								activity.runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										MelleRelLog.d(sLogTag, "showLogo : 闪屏结束");
										_callBackListenerManager.callShowLogoResult(LanguageManager.get().SHOW_LOGO_END_WITH_LOGO, ErrorCode.SUCCESS);
									}

								});

							} catch (InterruptedException e)
							{	
								MelleRelLog.d(sLogTag, "showLogo : 新线程中处理出错");
								e.printStackTrace();
							}
						}
					}.start();
					MelleRelLog.d(sLogTag, "showLogo : 新线程已经开启成功");
				}
				else
				{
					MelleRelLog.d(sLogTag, "showLogo : 闪屏图片不存在，闪屏结束");
					// Called synchronously on the UI thread, inside the same task that registered
					// the callback.
					_callBackListenerManager.callShowLogoResult(LanguageManager.get().SHOW_LOGO_END_WITHOUT_LOGO, ErrorCode.SUCCESS);
				}
			}

		});
	}
	
	/**
	 * 游戏调用数据统计模块，提供不同事件的接口。当发生错误时进行上报
	 * 
	 * @param eventId 事件ID
	 * @param params 自定义接口参数
	 * @method
	 */
	public void statisticsError(String eventId, Map<String, String> params)
	{
		MelleRelLog.d(sLogTag,"statisticsError : 调用数据统计的错误事件接口 eventid="+eventId);
		// The statistics calls pass act_, so they see whichever activity setActivity stored last,
		// or null before that.
		sOneSdkStatisticsManager.statisticsError(act_,eventId, params);
	}
	
	/**
	 * 数据统计模块初始化，当调用该接口时，会初始化统计模块。
	 * 
	 * @param activity 当前Activity
	 * @param type 服务器地址类型
	 * @param statisticsInitCallBack 数据统计初始化回调
	 * @method
	 */
	public void statisticsInit(Activity activity,int type, IStatisticsInitCallBack statisticsInitCallBack) 
	{
		MelleRelLog.d(sLogTag,"statisticsInit");
		
		MelleRelLog.d(sLogTag,"statisticsInit : 设置全局activity");
		setActivity(activity);
		
		setSPUrlType(mContext, type);
		
		// The callback is stored before the configuration check so that a read failure reaches it.
		// This method has no throttle.
		_callBackListenerManager.setStatisticsInitCallBack(statisticsInitCallBack);
		
		if(!hasOneSdkInit)
		{
			MelleRelLog.d(sLogTag, "statisticsInit : 设置statisticsInit回调");
			// Passes the activity itself to the configuration reader.
			hasOneSdkInit = MelleRelInitModule.init(activity);

			if(!hasOneSdkInit)
			{
				MelleRelLog.d(sLogTag, "statisticsInit : 读取初始化配置失败");
				_callBackListenerManager.callStatisticsInitResult(LanguageManager.get().READ_SPSDK_CONFIG_FAILED, ErrorCode.READ_MELLEREL_PLATFORM_CONFIG_FAILED);
				return;
			}
			else
			{
				MelleRelLog.d(sLogTag, "statisticsInit : 读取初始化配置成功");
			}
		}

		MelleRelLog.d(sLogTag, "statisticsInit : 开始初始化数据统计sdk");
		// Reached only once the configuration is available.
		sOneSdkStatisticsManager.initStatisticsModule(activity);
	}

	/**
	 * 游戏调用数据统计模块，提供不同事件的接口。当开发者需要上传特定自定义信息时，调用该接口。将该信息，上传至服务器
	 * 
	 * @param eventId 事件ID
	 * @param params 自定义接口参数
	 * @method
	 */
	public void statisticsOnCustomEvent(String eventId, Map<String, String> params) 
	{
		MelleRelLog.d(sLogTag,"statisticsOnCustomEvent : 调用数据统计的自定义事件接   eventid="+eventId);
		sOneSdkStatisticsManager.statisticsOnCustomEvent(act_,eventId,params);
	}

	/**
	 * 游戏调用数据统计模块，提供不同事件的接口。当游戏暂停最小化时，调用该接口
	 * 
	 * @method
	 */
	public void statisticsOnPause()
	{
		MelleRelLog.d(sLogTag,"statisticsOnPause : 调用数据统计的游戏暂停最小化接口");
		sOneSdkStatisticsManager.statisticsOnPause(act_);
	}
	/**
	 * 游戏调用数据统计模块，提供不同事件的接口。当游戏打开恢复时，调用该接口
	 * 
	 * @method
	 */
	public void statisticsOnResume()
	{
		MelleRelLog.d(sLogTag,"statisticsOnResume : 调用数据统计的游戏打开恢复接口");
		sOneSdkStatisticsManager.statisticsOnResume(act_);
	}
	/**
	 * 游戏调用数据统计模块，提供不同事件的接口。当游戏获取到用户相关信息时，调用该接口
	 * 
	 * @method
	 */
	public void statisticsSetAccountInfo(Map<String, String> params)
	{
		MelleRelLog.d(sLogTag,"statisticsSetAccountInfo : 调用数据统计的设置用户信息接口");
		// Unlike the other statistics calls, this one passes no activity.
		sOneSdkStatisticsManager.statisticsSetAccountInfo(params);
	}
	
	/**
	 * 游客升级成为正式账号
	 * @param upGradeGuestCallBack
	 * @method
	 */
	public void upGradeGuest(final IUpGradeGuestCallBack upGradeGuestCallBack) {

		MelleRelLog.d(sLogTag, "upGradeGuest : 设置游客帐号升级回调");
		// No throttle here. Each call replaces the stored upgrade callback and forwards at once.
		_callBackListenerManager.setUpGradeGuestCallBack(upGradeGuestCallBack);
		
		MelleRelLog.d(sLogTag, "upGradeGuest : 调用游客帐号升级接口");
		_oneSdkImplManager.upGradeGuest();
	}
}
