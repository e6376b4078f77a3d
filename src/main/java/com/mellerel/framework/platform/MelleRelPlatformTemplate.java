/*
 * Abstract contract every login or payment module implements. It covers application hooks,
 * activity setup, account actions and payment. It also covers optional platform features guarded
 * by the has* queries, game progress events and activity lifecycle forwarding. Nearly every method
 * is abstract, so a concrete module must implement all of them even when it has nothing to do.
 * Only onRestartGame has an empty default, so overriding it is optional.
 */
package com.mellerel.framework.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.framework.data.GameData;

/**
 * 平台模块模板：登录模块和支付模块都继承该类，由MelleRelPlatformManager统一调用
 */
public abstract class MelleRelPlatformTemplate
{
	/**
	 * Application-level hooks run before any Activity exists, so implementations here get only a
	 * Context.
	 */
	public abstract void attachBaseContext(Context context);

	public abstract void applicationOnCreate(Context context);

	public abstract void init(Activity act);

	public abstract void setActivity(Activity act);

	public abstract void login(GameData data);

	public abstract void loginMode2(GameData data);

	public abstract void fastLogin(GameData data);

	public abstract void fastLoginMode2(GameData data);

	public abstract void upGradeGuest();

	public abstract void logout(GameData data);

	public abstract boolean hasFastLogin();

	/**
	 * Returns a boxed Boolean, so an implementation may return null and callers that unbox it
	 * directly would throw.
	 */
	public abstract Boolean isGuest();

	public abstract int getLogoutType();

	/**
	 * amount and channelId are ints while every other payment value, pointRate included, is passed
	 * as a string.
	 */
	public abstract void pay(int amount, String productId, String productName, String productDesc, String pointRate, String pointName, String orderTitle, String customData, int channelId, GameData data);

	public abstract boolean hasCustomerService();

	public abstract boolean hasPlatformCenter();

	public abstract boolean hasFloatWindow();

	public abstract boolean hasForum();

	public abstract void enterCustomerService(GameData data);

	public abstract void exit(GameData data);

	public abstract void openFloatWindow(int x, int y, GameData data);

	public abstract void closeFloatWindow();

	public abstract void openForum(GameData data);

	public abstract void enterPlatformCenter(GameData data);

	public abstract void checkVersion();

	public abstract void onCreatRole(GameData data);

	public abstract void onLevelUp(GameData data);

	public abstract void onEnterGame(GameData data);

	public abstract void onExitGame(GameData data);

	public abstract void onOpenMainPage(GameData data);

	public abstract void onEnterLoginView();

	public abstract void onGameInitEnd();

	public abstract void onGameCheckVersionBegin();

	public abstract void onGameCheckVersionEnd(boolean isSuccess);

	public abstract void callOtherFunction(String functionName, String params);

	public abstract void onStartGame(GameData data);

	public abstract void onPauseGame(GameData data);

	public abstract void onResumeGame(GameData data);

	public abstract void onStopGame(GameData data);

	/**
	 * 不是每个平台都需要，默认不处理
	 */
	public void onRestartGame()
	{
	}

	public abstract void onDestroy();

	/**
	 * Takes the standard onActivityResult arguments plus the current GameData.
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data, GameData gameData);

	public abstract void onSaveInstanceState(Bundle outState);

	public abstract void onNewIntent(Intent intent);

	public abstract void onConfigurationChanged(Configuration newConfig);
}
