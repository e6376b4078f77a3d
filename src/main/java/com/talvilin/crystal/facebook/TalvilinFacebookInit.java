/*
 * Owns the Facebook UiLifecycleHelper and forwards the host activity's lifecycle events to it.
 * Pause and resume are also passed to the app-events wrapper, and activity results to the like
 * flow. onCreate must run first because it builds the helper; every other method dereferences
 * uiHelper and would throw a NullPointerException before then.
 */
package com.talvilin.crystal.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.utils.TalviLinUtils;

public class TalvilinFacebookInit {
	private UiLifecycleHelper uiHelper;
	public static TalvilinFacebookInit instance = null;
	public static TalvilinFacebookInit getInstance() 
	{
		if (instance == null) 
		{
			instance = new TalvilinFacebookInit();
		}

		return instance;
	}

	public UiLifecycleHelper getUiLifecycleHelper() 
	{
		return uiHelper;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The like flow sees the result before the helper does, so its own request-code check runs
		// regardless of how the helper handles it.
		TalvilinFacebookLike.getInstance().onActivityResult(requestCode, resultCode, data);
		
		uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() 
		{
			@Override
			public void onError(FacebookDialog.PendingCall pendingCall, java.lang.Exception error, Bundle data) 
			{
				TalviLinUtils.getInstance().printf("onActivityResult  uiHelper onError");
			}

			@Override
			public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data)
			{
				TalviLinUtils.getInstance().printf("onActivityResult  uiHelper onComplete data:"+data.toString()+"   pendingCall:"+pendingCall.toString());
			}
		});
	}
	
	public void onCreate(Bundle state) 
	{
		// The session callback only logs; session state changes are acted on by the authorization
		// and invites classes.
		uiHelper = new UiLifecycleHelper(TalviLinActivity.getInstance(), new Session.StatusCallback() 
		{
            @Override
            public void call(Session session, SessionState state, Exception exception) 
            {
            	TalviLinUtils.getInstance().printf("uiHelper call");
            }
        });
        // Lets the helper restore any pending dialog call from the saved state bundle.
        uiHelper.onCreate(state);
	}

	public void onDestroy() 
	{
		uiHelper.onDestroy();
	}

	public void onPause()
	{
		 uiHelper.onPause();
		 TalvilinFacebookAD.getInstance().onPause();
	}
	
	public void onResume()
	{
		uiHelper.onResume();
		TalvilinFacebookAD.getInstance().onResume();
	}
	public void onSaveInstanceState(Bundle outState)
	{
		uiHelper.onSaveInstanceState(outState);
	}
}
