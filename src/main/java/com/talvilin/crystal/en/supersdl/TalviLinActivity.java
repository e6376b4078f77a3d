/*
 * Hosts the game and fans its lifecycle out to three singletons, TalvilinFacebookInit,
 * TalvilinStatistical and MelleRelOpenApi, each called after the matching super call. Each hook
 * reaches only the modules that handle it: start, restart and stop go only to TalvilinStatistical,
 * while new intents and configuration changes go only to MelleRelOpenApi.
 */
package com.talvilin.crystal.en.supersdl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.openapi.MelleRelOpenApi;
import com.talvilin.crystal.facebook.TalvilinFacebookInit;
import com.talvilin.crystal.utils.TalviLinOpenUDIDManager;
import com.talvilin.crystal.utils.TalvilinStatistical;

/**
 * 游戏主界面；各功能通过 getInstance() 取得当前实例，生命周期转交给 Facebook 与统计模块
 */
public class TalviLinActivity extends Activity
{
	/**
	 * getInstance returns null before the first onCreate and afterwards the most recently created
	 * activity.
	 */
	private static TalviLinActivity instance = null;

	public static TalviLinActivity getInstance()
	{
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// instance is set right after super.onCreate and before the modules run, so code they
		// trigger can already reach this activity through getInstance.
		instance = this;
		// The device ID is loaded or created synchronously here, before the modules start, so
		// TalviLinOpenUDIDManager.getOpenUDID is already non-null when they run.
		TalviLinOpenUDIDManager.sync(this);
		TalvilinFacebookInit.getInstance().onCreate(savedInstanceState);
		TalvilinStatistical.getInstance().onCreate(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		TalvilinStatistical.getInstance().onStart();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		TalvilinStatistical.getInstance().onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TalvilinFacebookInit.getInstance().onResume();
		TalvilinStatistical.getInstance().onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		TalvilinFacebookInit.getInstance().onPause();
		TalvilinStatistical.getInstance().onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		TalvilinStatistical.getInstance().onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		TalvilinFacebookInit.getInstance().onDestroy();
		TalvilinStatistical.getInstance().onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		TalvilinFacebookInit.getInstance().onSaveInstanceState(outState);
		// Saved state goes to TalvilinFacebookInit first and then to MelleRelOpenApi, both writing
		// into the same outState bundle.
		MelleRelOpenApi.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		MelleRelOpenApi.getInstance().onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		MelleRelOpenApi.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		TalvilinFacebookInit.getInstance().onActivityResult(requestCode, resultCode, data);
		// The result goes to both TalvilinFacebookInit and MelleRelOpenApi; MelleRelOpenApi
		// receives null as its fourth argument.
		MelleRelOpenApi.getInstance().onActivityResult(requestCode, resultCode, data, null);
	}
}
