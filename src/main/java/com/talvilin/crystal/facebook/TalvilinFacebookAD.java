/*
 * Keeps one Facebook app-events logger, created lazily, and reports app activation and
 * deactivation for the current activity. Its onPause and onResume are called from
 * TalvilinFacebookInit's lifecycle methods.
 */
package com.talvilin.crystal.facebook;

import com.facebook.AppEventsLogger;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

public class TalvilinFacebookAD
{
	private static AppEventsLogger logger = AppEventsLogger.newLogger(TalviLinActivity.getInstance());
	
	private static TalvilinFacebookAD instance = null;
	public static TalvilinFacebookAD getInstance()
	{
		if (instance == null)
		{
			instance = new TalvilinFacebookAD();
		}
		
		return instance;
	}
	
	public AppEventsLogger getLogger()
	{
		// Rebuilds the logger if the static field was cleared, using whatever activity instance is
		// current at that moment.
		if(logger == null)
			logger = AppEventsLogger.newLogger(TalviLinActivity.getInstance());
		return logger;
	}
	public void onPause() 
	{
		AppEventsLogger.deactivateApp(TalviLinActivity.getInstance());
	}
	
	public void onResume()
	{
		 AppEventsLogger.activateApp(TalviLinActivity.getInstance(), "YOUR_FACEBOOK_APP_ID");
	}
}
