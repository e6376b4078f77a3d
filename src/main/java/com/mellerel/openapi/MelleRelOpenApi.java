/*
 * Gives the game one entry point to the SDK through a lazily created single instance. Each method
 * passes its call to MelleRelManager.getInstance() and returns whatever that call returns. The
 * methods cover Activity and Application lifecycle hooks, setup, account actions, payment, feature
 * queries, and game-event and statistics reporting. Arguments pass through as given, with three
 * exceptions: the two-argument showLogo supplies a fixed file name, and some methods forward to
 * manager methods with different names.
 */
package com.mellerel.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.MelleRelManager;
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

import java.util.Map;

/**
 * opensdk接口实现类
 */
public class MelleRelOpenApi
{
	/**
	 * Every method forwards its arguments unchanged to the MelleRelManager singleton. This class
	 * keeps no state besides its own instance.
	 */
	private static MelleRelOpenApi sInstance = null;

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static MelleRelOpenApi getInstance()
	{
		if(sInstance == null)
			sInstance = new MelleRelOpenApi();

		return sInstance;
	}

	public void adEvent(String adEndPoint, Map<String, String> eventData)
	{
		MelleRelManager.getInstance().adEvent(adEndPoint, eventData);
	}

	/**
	 * integratType is forwarded as given, the same way init forwards it, and nothing here checks
	 * its range.
	 */
	public void adInit(Activity activity, int integratType)
	{
		MelleRelManager.getInstance().adInit(activity, integratType);
	}

	/**
	 * This is the same call MelleRelApplication.onCreate makes, so an app using that class needs
	 * no second call.
	 */
	public void applicationOnCreate(Context context)
	{
		// context may be any Context; the manager receives exactly what is passed.
		MelleRelManager.getInstance().applicationOnCreate(context);
	}

	/**
	 * MelleRelApplication already makes this call in attachBaseContext. Calling this as well hands
	 * the manager the context twice.
	 */
	public void attachBaseContext(Context context)
	{
		MelleRelManager.getInstance().attachBaseContext(context);
	}

	/**
	 * functionName and params are plain strings, and any result arrives only through
	 * otherFunctionCallBack, since this method returns nothing.
	 */
	public void callOtherFunction(String functionName, String params, IOtherFunctionCallBack otherFunctionCallBack)
	{
		MelleRelManager.getInstance().callOtherFunction(functionName, params, otherFunctionCallBack);
	}

	public void closeFloatWindow()
	{
		MelleRelManager.getInstance().closeFloatWindow();
	}

	public void enterCustomerService(GameData gameData)
	{
		MelleRelManager.getInstance().enterCustomerService(gameData);
	}

	public void enterPlatformCenter(GameData gameData)
	{
		MelleRelManager.getInstance().enterPlatformCenter(gameData);
	}

	public void exit(IExitCallBack exitCallBack, GameData gameData)
	{
		// The outcome of exit is reported only through exitCallBack; gameData travels alongside it
		// unchanged.
		MelleRelManager.getInstance().exit(exitCallBack, gameData);
	}

	public void fastLogin(ILoginCallBack loginCallBack)
	{
		MelleRelManager.getInstance().fastLogin(loginCallBack);
	}

	public void fastLoginMode2(ILoginCallBack loginCallBack)
	{
		// fastLoginMode2 and loginMode2 go to separate manager entry points from fastLogin and
		// login. Which flow runs is decided there, not here.
		MelleRelManager.getInstance().fastLoginMode2(loginCallBack);
	}

	public String getDeviceUUID()
	{
		return MelleRelManager.getInstance().getDeviceUUID();
	}

	public int getLogoutType()
	{
		return MelleRelManager.getInstance().getLogoutType();
	}

	public String getPlatformConfig(String key, String defaultValue)
	{
		// Both key and defaultValue are passed to the manager, and its return value is returned as
		// is.
		return MelleRelManager.getInstance().getPlatformConfig(key, defaultValue);
	}

	public boolean hasCustomerService()
	{
		// The has* queries only report the manager's answer. None of the action methods in this
		// class consult them before forwarding.
		return MelleRelManager.getInstance().hasCustomerService();
	}

	public boolean hasFastLogin()
	{
		return MelleRelManager.getInstance().hasFastLogin();
	}

	public boolean hasFloatWindow()
	{
		return MelleRelManager.getInstance().hasFloatWindow();
	}

	public boolean hasForum()
	{
		return MelleRelManager.getInstance().hasForum();
	}

	public boolean hasPlatformCenter()
	{
		return MelleRelManager.getInstance().hasPlatformCenter();
	}

	public void init(Activity activity, int integratType, IPlatformInitCallBack platformInitCallBack, ILogoutCallBack logoutCallBack)
	{
		// The logout callback is registered here at init, not passed to logout, so platform-side
		// logouts are reported through the listener given now.
		MelleRelManager.getInstance().init(activity, integratType, platformInitCallBack, logoutCallBack);
	}

	public Boolean isGuest()
	{
		// The Boolean wrapper comes back as is, so assigning it to a boolean throws
		// NullPointerException if the manager returns null.
		return MelleRelManager.getInstance().isGuest();
	}

	/**
	 * MelleRelApplication turns logging off at the end of onCreate, so a call made after that
	 * decides the final state.
	 */
	public void isOpenLog(boolean isOpen)
	{
		MelleRelManager.getInstance().isOpenLog(isOpen);
	}

	public void isOpenStatLog(boolean isOpen)
	{
		MelleRelManager.getInstance().isOpenStatLog(isOpen);
	}

	public void login(ILoginCallBack loginCallBack)
	{
		MelleRelManager.getInstance().login(loginCallBack);
	}

	public void loginMode2(ILoginCallBack loginCallBack)
	{
		MelleRelManager.getInstance().loginMode2(loginCallBack);
	}

	public void logout(GameData gameData)
	{
		MelleRelManager.getInstance().logout(gameData);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData)
	{
		// gameData is appended to the standard Activity result arguments; requestCode and
		// resultCode are not filtered here.
		MelleRelManager.getInstance().onActivityResult(requestCode, resultCode, data, gameData);
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		MelleRelManager.getInstance().onConfigurationChanged(newConfig);
	}

	public void onCreatRole(GameData gameData)
	{
		MelleRelManager.getInstance().onCreatRole(gameData);
	}

	public void onDestroy()
	{
		MelleRelManager.getInstance().onDestroy();
	}

	public void onEnterGame(GameData gameData)
	{
		MelleRelManager.getInstance().onEnterGame(gameData);
	}

	public void onEnterLoginView()
	{
		MelleRelManager.getInstance().onEnterLoginView();
	}

	public void onExitGame(GameData gameData)
	{
		MelleRelManager.getInstance().onExitGame(gameData);
	}

	public void onGameCheckVersionBegin()
	{
		MelleRelManager.getInstance().onGameCheckVersionBegin();
	}

	public void onGameCheckVersionEnd(boolean isSuccess)
	{
		// This is the counterpart of onGameCheckVersionBegin and carries only the success flag.
		MelleRelManager.getInstance().onGameCheckVersionEnd(isSuccess);
	}

	public void onGameEvent(String eventName, GameData gameData)
	{
		MelleRelManager.getInstance().onGameEvent(eventName, gameData);
	}

	public void onGameInitEnd()
	{
		MelleRelManager.getInstance().onGameInitEnd();
	}

	public void onLevelUp(GameData gameData)
	{
		MelleRelManager.getInstance().onLevelUp(gameData);
	}

	public void onNewIntent(Intent intent)
	{
		MelleRelManager.getInstance().onNewIntent(intent);
	}

	public void onOpenMainPage(GameData gameData)
	{
		MelleRelManager.getInstance().onOpenMainPage(gameData);
	}

	public void onPauseGame(GameData gameData)
	{
		MelleRelManager.getInstance().onPauseGame(gameData);
	}

	public void onRestartGame()
	{
		MelleRelManager.getInstance().onRestartGame();
	}

	public void onResumeGame(GameData gameData)
	{
		MelleRelManager.getInstance().onResumeGame(gameData);
	}

	public void onSaveInstanceState(Bundle outState)
	{
		MelleRelManager.getInstance().onSaveInstanceState(outState);
	}

	public void onStartGame(GameData gameData)
	{
		MelleRelManager.getInstance().onStartGame(gameData);
	}

	public void onStopGame(GameData gameData)
	{
		MelleRelManager.getInstance().onStopGame(gameData);
	}

	public void openFloatWindow(int x, int y, GameData gameData)
	{
		// x and y are passed as the float window position without any bounds check.
		MelleRelManager.getInstance().openFloatWindow(x, y, gameData);
	}

	public void openForum(GameData gameData)
	{
		MelleRelManager.getInstance().openForum(gameData);
	}

	public void pay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData,
			int channelId, IPayCallBack payCallBack, GameData gameData)
	{
		// All eleven arguments reach the manager in the same order. amount is an int and is not
		// validated here, so zero or negative values go through unchanged.
		MelleRelManager.getInstance().pay(amount, productId, productName, productDesc, pointRate, pointName, orderTitle, customData, channelId,
				payCallBack, gameData);
	}

	public void setOpenAdModuleLog(boolean flag)
	{
		// The public setter name differs from the manager method it calls, isOpenAdModuleLog.
		MelleRelManager.getInstance().isOpenAdModuleLog(flag);
	}

	public void setOpenFlyCode(boolean flag)
	{
		MelleRelManager.getInstance().setOpenFlyCode(flag);
	}

	public void setOpenStatModuleLog(boolean flag)
	{
		// As with the ad module, this setter calls the manager's isOpenStatModuleLog.
		MelleRelManager.getInstance().isOpenStatModuleLog(flag);
	}

	public void showLogo(Activity activity, IShowLogoCallBack showLogoCallBack)
	{
		// This overload always supplies the name "sdk_logo.png"; use the three-argument overload
		// to show a different resource.
		MelleRelManager.getInstance().showLogo(activity, "sdk_logo.png", showLogoCallBack);
	}

	public void showLogo(Activity activity, String resName, IShowLogoCallBack showLogoCallBack)
	{
		MelleRelManager.getInstance().showLogo(activity, resName, showLogoCallBack);
	}

	public void statisticsError(String error, Map<String, String> extraInfo)
	{
		MelleRelManager.getInstance().statisticsError(error, extraInfo);
	}

	public void statisticsInit(Activity activity, int appId, IStatisticsInitCallBack iStatisticsInitCallBack)
	{
		// appId is forwarded as an int, and the init result arrives only through
		// iStatisticsInitCallBack.
		MelleRelManager.getInstance().statisticsInit(activity, appId, iStatisticsInitCallBack);
	}

	public void statisticsOnCustomEvent(String eventName, Map<String, String> params)
	{
		MelleRelManager.getInstance().statisticsOnCustomEvent(eventName, params);
	}

	public void statisticsOnPause()
	{
		// statisticsOnPause and statisticsOnResume take no Activity, so the manager must track the
		// current one itself.
		MelleRelManager.getInstance().statisticsOnPause();
	}

	public void statisticsOnResume()
	{
		MelleRelManager.getInstance().statisticsOnResume();
	}

	public void statisticsSetAccountInfo(Map<String, String> accountInfo)
	{
		MelleRelManager.getInstance().statisticsSetAccountInfo(accountInfo);
	}

	public void upgradeGuest(IUpGradeGuestCallBack upGradeGuestCallBack)
	{
		// Forwards to the manager method spelled upGradeGuest, and the result comes back only
		// through the callback.
		MelleRelManager.getInstance().upGradeGuest(upGradeGuestCallBack);
	}
}
