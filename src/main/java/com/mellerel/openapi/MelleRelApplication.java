/*
 * Application subclass that hooks the manager into process startup. attachBaseContext turns
 * logging on and passes the base context to the manager before the superclass attaches it.
 * onCreate then hands over the application context and turns logging off again.
 */
package com.mellerel.openapi;

import android.app.Application;
import android.content.Context;

import com.mellerel.framework.MelleRelManager;
import com.mellerel.framework.util.MelleRelLog;

/**
 * Application类
 */
public class MelleRelApplication extends Application
{
	@Override
	protected void attachBaseContext(Context base)
	{
		// Logging is switched on first, so the manager's attach step below runs with logging
		// enabled.
		MelleRelManager.getInstance().isOpenLog(true);
		MelleRelLog.d("melleRel: MainApplication", "onCreate");

		MelleRelManager.getInstance().attachBaseContext(base);
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate()
	{
		MelleRelLog.e("melleRel: MainApplication", "onCreate");
		// getApplicationContext() can be used here because attachBaseContext has already run for
		// this object.
		MelleRelManager.getInstance().applicationOnCreate(getApplicationContext());
		// Logging stays on only for the startup window between the two callbacks.
		MelleRelManager.getInstance().isOpenLog(false);
		super.onCreate();
	}
}
