/*
 * Routes the game's platform calls to SDK objects that are loaded by reflection from
 * configuration. The login delegate comes from the class named under JAR_NAME in LoginSdk. Each
 * pay delegate comes from the same key in one PaySdk entry. Each named class must offer a public
 * getInstance that returns a MelleRelPlatformTemplate. attachBaseContext and init rebuild the
 * login delegate, and init also rebuilds the pay map. The forwarding methods then read that shared
 * static state. Most of them post to the UI thread of the activity stored by setActivity, so
 * setActivity (via initPlatformModule) must run first, and init must run before pay or login.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.ErrorCode;
import com.mellerel.framework.MelleRelPublicVariables;
import com.mellerel.framework.data.GameData;
import com.mellerel.framework.data.LoginSdk;
import com.mellerel.framework.data.PaySdk;
import com.mellerel.framework.data.PlatformConfig;
import com.mellerel.framework.data.SdkConfig;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.mellerel.framework.util.MelleRelStatLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MelleRelPlatformManager extends MelleRelPlatformTemplate
{
	/**
	 * Tag passed to every MelleRelLog call in this class.
	 */
	private static String sLogTag=MelleRelPlatformManager.class.getSimpleName();//当前类名
	
	/**
	 * 平台SDK管理类
	 */
	
	private static MelleRelPlatformManager _instance = null;
	
	/**
	 * Cached in getInstance; init reports its combined login/pay result through it, while the
	 * other methods fetch CallBackListenerManager.getInstance() again.
	 */
	private static CallBackListenerManager _callBackListenerManager = null;
	
	/**
	 * Filled in by getInstance together with the other config singletons and not read again in
	 * this class.
	 */
	private static PlatformConfig _platformConfig = null;
	private static SdkConfig _sdkConfig = null;
	
	/**
	 * The single login delegate, static and so shared by every caller. It is null until
	 * attachBaseContext or init loads it, and it stays null if loading fails. Every forwarding
	 * method checks for null before use.
	 */
	private static MelleRelPlatformTemplate loginSdkManager = null;
	
	/**
	 * Login configuration: one key/value map whose JAR_NAME entry names the class to load.
	 */
	private static LoginSdk _loginSdk = null;
	/**
	 * Pay configuration: getMaps() maps each pay SDK id to its own key/value map, which holds
	 * JAR_NAME and DISPLAY_NAME.
	 */
	private static PaySdk _paySdk = null;
	
	/**
	 * Creates the instance on the first call and, at that same moment, caches the callback, config
	 * and SDK singletons in the static fields. Later calls return the same object and do not
	 * refresh those caches.
	 */
	public static MelleRelPlatformManager getInstance() 
	{
	    if (_instance == null)
	    {
	    	_instance = new MelleRelPlatformManager();
	    	_callBackListenerManager = CallBackListenerManager.getInstance();
	    	_platformConfig = PlatformConfig.getInstance();
	    	_sdkConfig = SdkConfig.getInstance();
	    	
	    	_loginSdk = LoginSdk.getInstance();
	    	_paySdk = PaySdk.getInstance();
	    }
	    
	    return _instance;
	}
	
	/**
	 * The activity that posts work with runOnUiThread and parents the pay chooser dialog. Only
	 * setActivity assigns it; while it is null, the UI-thread methods log an error and do nothing
	 * else.
	 */
	private Activity act_ = null;
	
	/**
	 * Holds the loaded pay delegates keyed by pay SDK id, and init replaces it on every run.
	 * Because it is a HashMap, its iteration order is not defined, and that order decides the row
	 * order in the multi-SDK pay dialog.
	 */
	private Map<String,MelleRelPlatformTemplate> paySdkManager = new HashMap<String,MelleRelPlatformTemplate>();
	
	
	/**
	 * Stores the activity before PlatformInitModule.init runs, so PlatformInitModule.setActivity
	 * already has it. The init call receives the application context and false; the Application
	 * variant below passes true.
	 */
	public void initPlatformModule(Activity act){
		MelleRelLog.d(sLogTag, "initPlatformModule: context是activity 调用setActivity");
		setActivity(act);
		
		MelleRelLog.d(sLogTag, "initPlatformModule: 调用PlatformInitModule.init()");
		PlatformInitModule.init(act.getApplicationContext(),false);
	}
	
	/**
	 * Runs without an activity, so act_ keeps whatever value it had, and UI-thread forwarding
	 * stays disabled until setActivity is called.
	 */
	public void initPlatformModuleInApplication(Context context){
		MelleRelLog.d(sLogTag, "initPlatformModuleInApplication: 调用PlatformInitModule.init()");
		PlatformInitModule.init(context,true);
	}
	
	@Override
	public void attachBaseContext(Context baseContext) 
	{
		MelleRelLog.d(sLogTag, "attachBaseContext");

		// Reset first, so a failed lookup leaves no delegate at all instead of keeping one from an
		// earlier call.
		loginSdkManager = null;
		MelleRelLog.d(sLogTag, "attachBaseContext: 开始实例化loginSdkManager");
		try 
		{
			MelleRelLog.d(sLogTag, "attachBaseContext: loginSdkManager jarName=" + _loginSdk.getData(MelleRelPublicVariables.JAR_NAME, ""));
			// A null or empty login map skips reflection entirely. The delegate then stays null
			// and the forwarding step below only logs.
			if (_loginSdk.getMap() == null || _loginSdk.getMap().isEmpty())
			{
				MelleRelLog.d(sLogTag, "attachBaseContext: loginSdkManager failed, _loginSdk is empty");
			}
			else
			{
				// The named class must have a public no-argument getInstance that returns a
				// MelleRelPlatformTemplate.
				Class<?> className = Class.forName(_loginSdk.getData(MelleRelPublicVariables.JAR_NAME, ""));
				Method method = className.getMethod("getInstance");
				// Method.invoke on a static method ignores its receiver argument, so passing the
				// Class object works. If the returned object is not a MelleRelPlatformTemplate,
				// the cast throws ClassCastException, which none of the catches on this try
				// handle.
				loginSdkManager = (MelleRelPlatformTemplate) method.invoke(className);
				MelleRelLog.d(sLogTag, "attachBaseContext: loginSdkManager success");
			}

		}
		catch (ClassNotFoundException e) 
		{
			// Each lookup failure below only logs and prints the trace. loginSdkManager stays
			// null, and the second try then skips the delegate.
			MelleRelLog.d(sLogTag, "attachBaseContext: loginSdkManager ClassNotFoundException,ignore it,catched");
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			MelleRelLog.d(sLogTag, "attachBaseContext: loginSdkManager.getInstance() ClassNotFoundException,ignore it,catched");
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) 
		{
			MelleRelLog.d(sLogTag, "attachBaseContext: IllegalArgumentException,ignore it,catched");
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			MelleRelLog.d(sLogTag, "attachBaseContext: IllegalAccessException,ignore it,catched");
			e.printStackTrace();
		}
		catch (InvocationTargetException e) 
		{
			// InvocationTargetException wraps whatever the delegate's own getInstance threw.
			MelleRelLog.d(sLogTag, "attachBaseContext: InvocationTargetException,ignore it,catched");
			e.printStackTrace();
		}
		MelleRelLog.d(sLogTag, "attachBaseContext: call loginSdkManager init");
		// Kept separate from the lookup try, so a failure inside the delegate's attachBaseContext
		// is logged on its own and does not undo the loaded delegate.
		try
		{
			if (loginSdkManager == null)
			{
				MelleRelLog.d(sLogTag, "attachBaseContext: call loginSdkManager=null  can not  init");
			}
			else
			{
				loginSdkManager.attachBaseContext(baseContext);
				MelleRelLog.d(sLogTag, "attachBaseContext: call loginSdkManager init end");
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
		}
		catch (AbstractMethodError e) 
		{
			// AbstractMethodError is an Error, not an Exception, so it needs its own catch. It is
			// thrown when the loaded class does not implement the template method being called.
			MelleRelLog.d(sLogTag, "attachBaseContext: 平台模块初始化崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}
	}

	@Override
	public void init(Activity act) 
	{
		MelleRelLog.d(sLogTag, "init");

		// Same reset-and-reload as attachBaseContext. Calling init again replaces any delegate
		// loaded earlier, including one from attachBaseContext.
		loginSdkManager = null;
		MelleRelLog.d(sLogTag, "init: 开始实例化loginSdkManager");
		try 
		{
			MelleRelLog.d(sLogTag, "init: loginSdkManager jarName=" + _loginSdk.getData(MelleRelPublicVariables.JAR_NAME, ""));
			if (_loginSdk.getMap() == null || _loginSdk.getMap().isEmpty())
			{
				MelleRelLog.d(sLogTag, "init: loginSdkManager failed, _loginSdk is empty");
			}
			else
			{
				Class<?> className = Class.forName(_loginSdk.getData(MelleRelPublicVariables.JAR_NAME, ""));
				Method method = className.getMethod("getInstance");
				loginSdkManager = (MelleRelPlatformTemplate) method.invoke(className);
				MelleRelLog.d(sLogTag, "init: loginSdkManager success");
			}

		}
		catch (ClassNotFoundException e) 
		{
			MelleRelLog.d(sLogTag, "init: loginSdkManager ClassNotFoundException,ignore it,catched");
			e.printStackTrace();
		} 
		catch (NoSuchMethodException e) 
		{
			MelleRelLog.d(sLogTag, "init: loginSdkManager.getInstance() ClassNotFoundException,ignore it,catched");
			e.printStackTrace();
		}
		catch (IllegalArgumentException e) 
		{
			MelleRelLog.d(sLogTag, "init: IllegalArgumentException,ignore it,catched");
			e.printStackTrace();
		} 
		catch (IllegalAccessException e) 
		{
			MelleRelLog.d(sLogTag, "init: IllegalAccessException,ignore it,catched");
			e.printStackTrace();
		}
		catch (InvocationTargetException e) 
		{
			MelleRelLog.d(sLogTag, "init: InvocationTargetException,ignore it,catched");
			e.printStackTrace();
		}
		
		// A fresh map each time, so pay ids that loaded in an earlier init do not linger after the
		// configuration changes.
		paySdkManager = new HashMap<String,MelleRelPlatformTemplate>();
		
		// Only logs. With an empty map, the loop below does nothing and paySdkManager stays empty,
		// which later sends pay to its zero-SDK branch.
		if (_paySdk.getMaps() == null || _paySdk.getMaps().isEmpty())
		{
			MelleRelLog.d(sLogTag, "init paySdkManager failed, _paySdk is empty");
		}
		
		MelleRelLog.d(sLogTag, "init: 开始实例化paySdkManager");
		// Each id is loaded on its own, and a failing id is logged and skipped without stopping
		// the rest. For example, if ids a and b are configured and b's class is missing, the map
		// ends up holding only a, and pay takes its one-SDK path.
		for(String paySdkId : _paySdk.getMaps().keySet())
		{
			Map<String, String> data = _paySdk.getMaps().get(paySdkId);
			try
			{
				// The class name comes from this id's own map, not from the login configuration.
				Class<?> className = Class.forName(data.get(MelleRelPublicVariables.JAR_NAME));
				Method method = className.getMethod("getInstance");
				// The pay delegates are only constructed here; this class never calls init on
				// them.
				paySdkManager.put(paySdkId, (MelleRelPlatformTemplate) method.invoke(className));
				MelleRelLog.d(sLogTag, "init: paySdkManager success once,sdkid="+paySdkId);
			} catch (ClassNotFoundException e) /** 这里捕捉底层传过来的 类名不存在异常 */
			{
				MelleRelLog.d(sLogTag, "init: paySdkManager failed,sdkid="+paySdkId);
				e.printStackTrace();
			} catch (NoSuchMethodException e)
			{
				MelleRelLog.d(sLogTag, "init: paySdkManager failed,sdkid="+paySdkId);
				e.printStackTrace();
			} catch (IllegalArgumentException e) 
			{
				MelleRelLog.d(sLogTag, "init: IllegalArgumentException paySdkManager failed ,sdkid="+paySdkId);
				e.printStackTrace();
			} catch (IllegalAccessException e) 
			{
				MelleRelLog.d(sLogTag, "init: IllegalAccessException paySdkManager failed,sdkid="+paySdkId);
				e.printStackTrace();
			} catch (InvocationTargetException e)
			{
				MelleRelLog.d(sLogTag, "init: InvocationTargetException paySdkManager failed,sdkid="+paySdkId);
				e.printStackTrace();
			}
		}
		MelleRelLog.d(sLogTag, "init: 实例化paySdkManager结束");
		MelleRelLog.d(sLogTag, "init: call loginSdkManager init");
		try 
		{
			// The result is chosen from the two loads. No login delegate and no pay delegate
			// reports ERROR_PLATFORM_INIT_FAILED. No login delegate but at least one pay delegate
			// reports SUCCESS. With a login delegate, its init is called and this method sends no
			// result of its own.
			if (loginSdkManager == null)
			{
				MelleRelLog.d(sLogTag, "init: call loginSdkManager=null  can not  init");
				if (paySdkManager.isEmpty()) 
				{
					MelleRelLog.d(sLogTag, "init: call loginSdkManager=null  paySdkManager isempty, init Failed");
					_callBackListenerManager.callPlatformInitResult("登录支付模块初始化都失败，应该是初始化失败了", ErrorCode.ERROR_PLATFORM_INIT_FAILED);
				} 
				else 
				{
					MelleRelLog.d(sLogTag, "init: call loginSdkManager=null  paySdkManager is not empty, init SUCCESS");
					_callBackListenerManager.callPlatformInitResult("登录模块初始化失败,但充值成功了，算成功", ErrorCode.SUCCESS);
				}
			}
			else
			{
				loginSdkManager.init(act);
				MelleRelLog.d(sLogTag, "init: call loginSdkManager init end");		
				
			}


		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "init: 平台模块初始化崩溃了。。。");
			e.printStackTrace();
			// Besides logging, records a stat event carrying the exception message and the stack
			// text from StringUtil.getStackMsg.
			MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_PLATFORM_INIT_FAILED,e.getMessage(),StringUtil.getStackMsg(e));
		}
	}

	@Override
	public void login(final GameData data) 
	{
		MelleRelLog.d(sLogTag, "login");

		if(act_!=null){
			// runOnUiThread runs the action at once when the caller is already on the UI thread;
			// otherwise it queues the action. loginSdkManager is read when the Runnable runs, not
			// when it is posted.
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "login: call loginSdkManager=null  can not do this interface");
							// Without a delegate, the game still gets a login callback, with
							// LOGIN_SDK_INIT_FAILED.
							CallBackListenerManager.getInstance().callLoginResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "login: 开始调用底层sdk");
							loginSdkManager.login(data);
						}

					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "login: 调用崩溃了。。。");
						e.printStackTrace();
						// A delegate exception sends no login callback, only a log and an error
						// stat event.
						MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_LOGIN_FAILED,e.getMessage(),StringUtil.getStackMsg(e));
					}
				}
			});
		}else{


			// With no activity, nothing is posted and no callback is sent, so the caller gets no
			// login result at all.
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void loginMode2(final GameData data) 
	{
		MelleRelLog.d(sLogTag, "loginMode2");

		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "loginMode2: call loginSdkManager=null  can not do this interface");
							CallBackListenerManager.getInstance().callLoginResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "loginMode2: 开始调用底层sdk");
							loginSdkManager.loginMode2(data);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "loginMode2: 调用崩溃了。。。");
						e.printStackTrace();

						MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_LOGIN_MODE2_FAILED,e.getMessage(),StringUtil.getStackMsg(e));
					}
				}
			});
		}else{


			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	@Override
	public void fastLogin(final GameData data) 
	{
		MelleRelLog.d(sLogTag, "fastLogin");

		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "fastLogin: call loginSdkManager=null  can not do this interface");
							CallBackListenerManager.getInstance().callLoginResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "fastLogin: 开始调用底层sdk");

							loginSdkManager.fastLogin(data);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "fastLogin: 调用崩溃了。。。");

						e.printStackTrace();
					}
				}
			});
		}else {


			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	@Override
	public void fastLoginMode2(final GameData data) 
	{
		MelleRelLog.d(sLogTag, "fastLoginMode2");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "fastLoginMode2: call loginSdkManager=null  can not do this interface");
							CallBackListenerManager.getInstance().callLoginResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "fastLoginMode2: 开始调用底层sdk");
							loginSdkManager.fastLoginMode2(data);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "fastLoginMode2: 调用崩溃了。。。");


						e.printStackTrace();
					}
				}
			});
		}
		else
		{

			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	@Override
	public void upGradeGuest() 
	{
		MelleRelLog.d(sLogTag, "upGradeGuest");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "upGradeGuest: call loginSdkManager=null  can not do this interface");
							CallBackListenerManager.getInstance().callUpGradeGuestResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "upGradeGuest: 开始调用底层sdk");
							loginSdkManager.upGradeGuest();
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "upGradeGuest: 调用崩溃了。。。");

						e.printStackTrace();
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	@Override
	public boolean hasFastLogin() 
	{
		MelleRelLog.d(sLogTag, "hasFastLogin");


		try
		{
			if (loginSdkManager == null) 
			{
				MelleRelLog.d(sLogTag, "hasFastLogin: call loginSdkManager=null  can not do this interface");

			}    
			else 
			{
				MelleRelLog.d(sLogTag, "hasFastLogin: 开始调用底层sdk");
				return loginSdkManager.hasFastLogin();
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "hasFastLogin: 调用崩溃了。。。");

			e.printStackTrace();
		}

		return false;
	}
	@Override
	public Boolean isGuest() 
	{

		MelleRelLog.d(sLogTag, "isGuest");

		try
		{
			if (loginSdkManager == null) 
			{
				MelleRelLog.d(sLogTag, "isGuest: call loginSdkManager=null  can not do this interface");

			}else 
			{
				MelleRelLog.d(sLogTag, "isGuest: 开始调用底层sdk");
				return loginSdkManager.isGuest();
			}

		} 
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "isGuest: 调用崩溃了。。。");

			e.printStackTrace();
		}
		
		return false;
	}
	@Override
	public int getLogoutType() 
	{
		MelleRelLog.d(sLogTag, "getLogoutType");
		try
		{
			if (loginSdkManager == null) 
			{

				MelleRelLog.d(sLogTag, "getLogoutType: call loginSdkManager=null  can not do this interface");

			}
			else 
			{
				MelleRelLog.d(sLogTag, "getLogoutType: 开始调用底层sdk");
				return loginSdkManager.getLogoutType();
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "getLogoutType: 调用崩溃了。。。");

			e.printStackTrace();
		}
		catch (AbstractMethodError e) 
		{
			MelleRelLog.d(sLogTag, "getLogoutType: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}

		return 112;
	}

	@Override
	public void setActivity(Activity act) 
	{
		MelleRelLog.d(sLogTag, "setActivity");
		// Every UI-thread forwarder reads act_ when it is called, so setting it here enables them
		// from then on.
		act_ = act;
		MelleRelLog.d(sLogTag, "setActivity: PlatformInitModule.setActivity");
		PlatformInitModule.setActivity(act);
		// Only a delegate that already exists is told. A delegate loaded later by init gets the
		// activity through its init(act) call, and one loaded by attachBaseContext does not get it
		// from here.
		if (loginSdkManager != null) 
		{
			loginSdkManager.setActivity(act);
		}
	}
	
	@Override
	public void pay(final int amount, final String productId, final String productName, 
			final String productDesc, final String pointRate, final String pointName, final String orderTitle, 
			final String customData, final int channelId, final GameData data) 
	{
		MelleRelLog.d(sLogTag, "pay begin");
		if (paySdkManager.size() > 1) 
		{
			MelleRelLog.d(sLogTag, "有多个充值");
		
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try 
					{
						// The two lists are filled in the same order, so the dialog row index
						// picks the SDK at the same position. For example, keys iterated as x then
						// y give rows [name(x), name(y)], and tapping row 1 calls y's pay.
						final List<String> list = new ArrayList<String>();
						final List<MelleRelPlatformTemplate> paySdkList = new ArrayList<MelleRelPlatformTemplate>();
						for (String key : paySdkManager.keySet()) 
						{
							// The row label is the id's DISPLAY_NAME entry, or "0" when that entry
							// is missing.
							list.add(PaySdk.getInstance().getData(key, MelleRelPublicVariables.DISPLAY_NAME, "0"));
							paySdkList.add(paySdkManager.get(key));
						}
						
						// The chooser is a plain item list plus a negative button whose listener
						// is null, so that button only dismisses the dialog.
						new AlertDialog.Builder(act_).setTitle("城市列表")
								.setItems(list.toArray(new String[list.size()]), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// Runs when a row is tapped, after show() has returned and outside
								// the try above, so it catches its own exception as the one-SDK path does.
								// Cancelling the dialog calls no SDK and fires no pay callback.
								try
								{
									// which is the tapped row's index and always falls within
									// paySdkList, because the rows were built from that list.
									paySdkList.get(which).pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId, data);
								}
								catch (Exception e)
								{
									MelleRelLog.d(sLogTag, "pay: 调用崩溃了。。。");
									e.printStackTrace();
									MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_OPEN_PAY,e.getMessage(),StringUtil.getStackMsg(e));
								}
							}
						})
						.setNegativeButton("取消", null).show();
					} catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "pay: 调用崩溃了。。。");

						e.printStackTrace();
						MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_OPEN_PAY,e.getMessage(),StringUtil.getStackMsg(e));
					}
				}
			});
		} 
		else if (paySdkManager.size() == 1)
		{
			MelleRelLog.d(sLogTag, "1个充值");

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						// The map holds exactly one entry on this branch, so the loop makes one
						// pay call with the arguments unchanged.
						for (String key : paySdkManager.keySet()) 
						{
							paySdkManager.get(key).pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId, data);
						}
					}
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "pay: 调用崩溃了。。。");
						e.printStackTrace();
						MelleRelStatLog.log(MelleRelStatLog.StatType.ERROR, MelleRelPublicVariables.STAT_EVENT_OPEN_PAY,e.getMessage(),StringUtil.getStackMsg(e));
					}
				}
			});
		} 
		else 
		{

			MelleRelLog.d(sLogTag, "0个充值,估计哪里出问题了？");
			// Runs immediately on the caller's thread, without posting or touching act_, and
			// reports that no pay module is available.
			CallBackListenerManager.getInstance().callPayResult("没有接入充值模块",ErrorCode.ERROR_PAY_INIT_FAILED);
		}
	}

	@Override
	public boolean hasCustomerService() 
	{
		MelleRelLog.d(sLogTag, "hasCustomerService");


		try
		{
			if (loginSdkManager == null) 
			{
				MelleRelLog.d(sLogTag, "hasCustomerService: call loginSdkManager=null  can not do this interface");

			}    
			else 
			{
				MelleRelLog.d(sLogTag, "hasCustomerService: 开始调用底层sdk");
				return loginSdkManager.hasCustomerService();
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "hasCustomerService: 调用崩溃了。。。");


			e.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean hasPlatformCenter() 
	{
		MelleRelLog.d(sLogTag, "hasPlatformCenter");

		try
		{
			if (loginSdkManager == null) 
			{
				MelleRelLog.d(sLogTag, "hasPlatformCenter: call loginSdkManager=null  can not do this interface");

			}    
			else 
			{
				MelleRelLog.d(sLogTag, "hasPlatformCenter: 开始调用底层sdk");
				return loginSdkManager.hasPlatformCenter();
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "hasPlatformCenter: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean hasFloatWindow() 
	{
		MelleRelLog.d(sLogTag, "hasFloatWindow");
		try
		{
			if (loginSdkManager == null) 
			{

				MelleRelLog.d(sLogTag, "hasFloatWindow: call loginSdkManager=null  can not do this interface");

			}    
			else 
			{
				MelleRelLog.d(sLogTag, "hasFloatWindow: 开始调用底层sdk");
				return loginSdkManager.hasFloatWindow();
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "hasFloatWindow: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	public boolean hasForum()
	{
		
		MelleRelLog.d(sLogTag, "hasForum");
		try
		{
			if (loginSdkManager == null) 
			{
				MelleRelLog.d(sLogTag, "hasForum: call loginSdkManager=null  can not do this interface");

			}    
			else 
			{
				MelleRelLog.d(sLogTag, "hasForum: 开始调用底层sdk");
				return loginSdkManager.hasForum();
			}
		}
		catch (Exception e) 
		{
			MelleRelLog.d(sLogTag, "hasForum: 调用崩溃了。。。");
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void enterCustomerService(final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "enterCustomerService");


		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "enterCustomerService: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "enterCustomerService: 开始调用底层sdk");
							loginSdkManager.enterCustomerService(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "enterCustomerService: 调用崩溃了。。。");

						e.printStackTrace();
					}
				}
			});
		}else{


			MelleRelLog.e(sLogTag, "act_ =null");
		}

	}
	
	@Override
	public void exit(final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "exit");

		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "exit: call loginSdkManager=null  can not do this interface");

							// With no delegate, the game still receives an exit result, with
							// LOGIN_SDK_INIT_FAILED, so it is not left waiting.
							CallBackListenerManager.getInstance().callExitGameResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "exit: 开始调用底层sdk");
							loginSdkManager.exit(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "exit: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}else{

			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void openFloatWindow(final int x,final int y,final GameData gameData) 
	{

		MelleRelLog.d(sLogTag, "openFloatWindow");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "openFloatWindow: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "openFloatWindow: 开始调用底层sdk");
							loginSdkManager.openFloatWindow(x,y,gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "openFloatWindow: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}else{

			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void closeFloatWindow() 
	{
		MelleRelLog.d(sLogTag, "closeFloatWindow");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "closeFloatWindow: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "closeFloatWindow: 开始调用底层sdk");
							loginSdkManager.closeFloatWindow();
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "closeFloatWindow: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}else{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void openForum(final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "openForum");


		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "openForum: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "openForum: 开始调用底层sdk");
							loginSdkManager.openForum(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "openForum: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}else{
			MelleRelLog.e(sLogTag, "act_ =null");
		}

	}

	@Override
	public void enterPlatformCenter(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "enterPlatformCenter");
		

		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "enterPlatformCenter: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "enterPlatformCenter: 开始调用底层sdk");
							loginSdkManager.enterPlatformCenter(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "enterPlatformCenter: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void checkVersion()
	{
		MelleRelLog.d(sLogTag, "checkVersion,该接口不对外开放 无视");
	}

	@Override
	public void onCreatRole(final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "onCreatRole");

		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onCreatRole: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "onCreatRole: 开始调用底层sdk");
							loginSdkManager.onCreatRole(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onCreatRole: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}else{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onLevelUp(final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "onLevelUp");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onLevelUp: call loginSdkManager=null  can not do this interface");

						} 
						else 
						{
							MelleRelLog.d(sLogTag, "onLevelUp: 开始调用底层sdk");
							loginSdkManager.onLevelUp(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onLevelUp: 调用崩溃了。。。");

						e.printStackTrace();
					}
				}
			});
		}else{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onEnterGame(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onEnterGame");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onEnterGame: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onEnterGame: 开始调用底层sdk");
							loginSdkManager.onEnterGame(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onEnterGame: 调用崩溃了。。。");

						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onExitGame(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onExitGame");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onExitGame: call loginSdkManager=null  can not do this interface");

						}else 
						{
							MelleRelLog.d(sLogTag, "onExitGame: 开始调用底层sdk");
							loginSdkManager.onExitGame(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onExitGame: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});
		}
		else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	@Override
	public void applicationOnCreate(Context context)
	{
		MelleRelLog.d(sLogTag, "applicationOnCreate");
		try
		{
			if (loginSdkManager != null) 
			{
				MelleRelLog.d(sLogTag, "applicationOnCreate"+ ": " + "开始调用底层sdk");

				loginSdkManager.applicationOnCreate(context);
			} 
			else 
			{
				MelleRelLog.d(sLogTag, "applicationOnCreate"+ ": " + "call loginSdkManager=null  can not do this interface");

			}
		} 
		catch (Exception e)
		{
			MelleRelLog.d(sLogTag, "applicationOnCreate"+ ": " + "调用崩溃了。。。");
			e.printStackTrace();
		}
		catch (AbstractMethodError e)
		{
			MelleRelLog.d(sLogTag,"applicationOnCreate"+ ": " + "调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
			e.printStackTrace();
		}

	}

	@Override
	public void onEnterLoginView() 
	{
		MelleRelLog.d(sLogTag, "onEnterLoginView");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (loginSdkManager == null)
						{
							MelleRelLog.d(sLogTag, "onEnterLoginView: call loginSdkManager=null  can not do this interface");

						}else
						{
							MelleRelLog.d(sLogTag, "onEnterLoginView: 开始调用底层sdk");
							loginSdkManager.onEnterLoginView();
						}
					}
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "onEnterLoginView: 调用崩溃了。。。");
						e.printStackTrace();
					}catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onEnterLoginView: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	@Override
	public void callOtherFunction(final String functionName, final String functionParam)
	{
		MelleRelLog.d(sLogTag, "callOtherFunction");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if (loginSdkManager == null)
						{
							MelleRelLog.d(sLogTag, "callOtherFunction: call loginSdkManager=null  can not do this interface");
						}
						else
						{
							MelleRelLog.d(sLogTag, "callOtherFunction: 开始调用底层sdk");
							loginSdkManager.callOtherFunction(functionName, functionParam);
						}
					}
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "callOtherFunction: 调用崩溃了。。。");
						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "callOtherFunction: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误,这里会做一次错误");
						CallBackListenerManager.getInstance().callOtherFunctionResult(functionName,"该平台没有实现该接口",ErrorCode.ABSTRACT_METHOD_ERROR);
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onStartGame(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onStartGame");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onStartGame: call loginSdkManager=null  can not do this interface");

						}else 
						{
							MelleRelLog.d(sLogTag, "onStartGame: 开始调用底层sdk");
							loginSdkManager.onStartGame(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onStartGame: 调用崩溃了。。。");

						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onStartGame: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
						e.printStackTrace();
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onPauseGame(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onPauseGame");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onPauseGame: call loginSdkManager=null  can not do this interface");
						}
						else 
						{
							MelleRelLog.d(sLogTag, "onPauseGame: 开始调用底层sdk");
							loginSdkManager.onPauseGame(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onPauseGame: 调用崩溃了。。。");

						e.printStackTrace();
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onResumeGame(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onResumeGame");
		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onResumeGame: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onResumeGame: 开始调用底层sdk");
							loginSdkManager.onResumeGame(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onResumeGame: 调用崩溃了。。。");
						e.printStackTrace();
					}

				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onStopGame(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onStopGame");

		if(act_!=null){
			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onStopGame: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onStopGame: 开始调用底层sdk");
							loginSdkManager.onStopGame(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onStopGame: 调用崩溃了。。。");

						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onStopGame: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
						e.printStackTrace();
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onDestroy()
	{
		MelleRelLog.d(sLogTag, "onDestroy");
		
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onDestroy: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onDestroy: 开始调用底层sdk");
							loginSdkManager.onDestroy();
						}
					} 
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "onDestroy: 调用崩溃了。。。");
						e.printStackTrace();
					}
					// The activity is finished first; System.exit(0) then terminates the whole
					// process, so nothing queued after this Runnable runs.
					act_.finish();
					System.exit(0);
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onActivityResult(final int requestCode,final int resultCode,final Intent data, final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "onActivityResult");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onActivityResult: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onActivityResult: 开始调用底层sdk");
							loginSdkManager.onActivityResult(requestCode, resultCode, data, gameData);
						}
					} 
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "onActivityResult: 调用崩溃了。。。");
						e.printStackTrace();
					}
				}
			});

		}else
		{	MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle state)
	{
		MelleRelLog.d(sLogTag, "onSaveInstanceState");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onSaveInstanceState: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onSaveInstanceState: 开始调用底层sdk");

							loginSdkManager.onSaveInstanceState(state);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onSaveInstanceState: 调用崩溃了。。。");

						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onSaveInstanceState: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
						e.printStackTrace();
					}

				}
			});

		}else
		{	MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onRestartGame() 
	{
		MelleRelLog.d(sLogTag, "onRestartGame");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onRestartGame: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onRestartGame: 开始调用底层sdk");

							loginSdkManager.onRestartGame();
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onRestartGame: 调用崩溃了。。。");

						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onRestartGame: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
						e.printStackTrace();
					}

				}
			});

		}else
		{	MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onGameInitEnd()
	{
		MelleRelLog.d(sLogTag, "onGameInitEnd");

		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onGameInitEnd: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onGameInitEnd: 开始调用底层sdk");

							loginSdkManager.onGameInitEnd();
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onGameInitEnd: 调用崩溃了。。。");

						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onGameInitEnd: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
					}
					
				}
			});

		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onGameCheckVersionBegin()
	{
		MelleRelLog.d(sLogTag, "onGameCheckVersionBegin");

		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onGameCheckVersionBegin: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onGameCheckVersionBegin: 开始调用底层sdk");

							loginSdkManager.onGameCheckVersionBegin();
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onGameCheckVersionBegin: 调用崩溃了。。。");

						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onGameCheckVersionBegin: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
					}

				}
			});

		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onGameCheckVersionEnd(final boolean isSuccess) 
	{
		MelleRelLog.d(sLogTag, "onGameCheckVersionEnd");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onGameCheckVersionEnd: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onGameCheckVersionEnd: 开始调用底层sdk");
							loginSdkManager.onGameCheckVersionEnd(isSuccess);
						}
					} 
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "onGameCheckVersionEnd: 调用崩溃了。。。");
						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onGameCheckVersionEnd: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
					}

				}
			});


		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onOpenMainPage(final GameData gameData)
	{
		MelleRelLog.d(sLogTag, "onOpenMainPage");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onOpenMainPage: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onOpenMainPage: 开始调用底层sdk");
							loginSdkManager.onOpenMainPage(gameData);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onOpenMainPage: 调用崩溃了。。。");

						e.printStackTrace();
					}	
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onOpenMainPage: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口");
						e.printStackTrace();
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onNewIntent(final Intent intent)
	{
		MelleRelLog.d(sLogTag, "onNewIntent");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "onNewIntent: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onNewIntent: 开始调用底层sdk");

							loginSdkManager.onNewIntent(intent);
						}
					} 
					catch (Exception e) 
					{
						MelleRelLog.d(sLogTag, "onNewIntent: 调用崩溃了。。。");

						e.printStackTrace();
					}	
					catch (AbstractMethodError e)
					{
						MelleRelLog.d(sLogTag, "onNewIntent: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
						e.printStackTrace();
					}
				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration configration)
	{
		MelleRelLog.d(sLogTag, "onConfigurationChanged");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{
							MelleRelLog.d(sLogTag, "onConfigurationChanged: call loginSdkManager=null  can not do this interface");

						}
						else 
						{
							MelleRelLog.d(sLogTag, "onConfigurationChanged: 开始调用底层sdk");
							loginSdkManager.onConfigurationChanged(configration);
						}
					} 
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "onConfigurationChanged: 调用崩溃了。。。");
						e.printStackTrace();
					}
					catch (AbstractMethodError e) 
					{
						MelleRelLog.d(sLogTag, "onConfigurationChanged: 调用崩溃了。。。 原因：AbstractMethodError，底层没实现该接口,无视这里的错误");
						e.printStackTrace();
					}
				}
			});


		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}

	@Override
	public void logout(final GameData gameData) 
	{
		MelleRelLog.d(sLogTag, "logout");
		if(act_!=null){

			act_.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					try 
					{
						if (loginSdkManager == null) 
						{

							MelleRelLog.d(sLogTag, "logout: call loginSdkManager=null  can not do this interface");
							CallBackListenerManager.getInstance().callLogoutResult("登录模块初始化失败",ErrorCode.LOGIN_SDK_INIT_FAILED);
						} 
						else 
						{
							MelleRelLog.d(sLogTag, "logout: 开始调用底层sdk");
							loginSdkManager.logout(gameData);
						}
					} 
					catch (Exception e)
					{
						MelleRelLog.d(sLogTag, "logout: 调用崩溃了。。。");

						e.printStackTrace();
					}

				}
			});
		}else
		{
			MelleRelLog.e(sLogTag, "act_ =null");
		}
	}
	
	/**
	 * Returns whatever setActivity last stored, or null if it was never called.
	 */
	public Activity getActivity()
	{
		return act_;
	}
}
