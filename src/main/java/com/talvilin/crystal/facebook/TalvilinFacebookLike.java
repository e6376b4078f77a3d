/*
 * Shows a Facebook like button in an alert dialog and reports completion to the Unity bridge.
 * processFBLike picks the path. When the native share dialog is available it uses Like, which sets
 * isClickLink so that the matching activity result closes the dialog and reports. Otherwise it
 * needs an open session; without one it starts a login through the authorization singleton with
 * the link event ID, and that later calls FBWebLike. FBWebLike reports after a fixed wait instead
 * of on a click.
 */
package com.talvilin.crystal.facebook;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LikeView;
import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;

public class TalvilinFacebookLike
{
	/**
	 * Holds the most recently shown dialog; each new show replaces it, so OnClickLikeCallBack can
	 * dismiss only the latest one.
	 */
	private static Dialog m_Dialog = null;
	public static TalvilinFacebookLike instance = null;
	public static TalvilinFacebookLike getInstance()
	{
		if (instance == null)
		{
			instance = new TalvilinFacebookLike();
		}
		return instance;
	}
	
	
	/**
	 * True from when Like shows its dialog until OnClickLikeCallBack runs; it gates the
	 * activity-result path, so results arriving at other times are ignored.
	 */
	public static boolean isClickLink = false;
	
	public void FBWebLike()
	{
		// Dialogs and views must be built on the UI thread, so the work is posted there.
		TalviLinActivity.getInstance().runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				// Layout and view ID are looked up by name at run time; talvilin_facebook_like
				// and likeview must exist in the app's resources.
				LayoutInflater inflater = (LayoutInflater)TalviLinActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				View view = inflater.inflate(TalviLinActivity.getInstance().getResources().getIdentifier("talvilin_facebook_like", "layout",TalviLinActivity.getInstance().getPackageName()), null);
				 
				AlertDialog.Builder ad=new AlertDialog.Builder(TalviLinActivity.getInstance());  
				ad.setTitle("FaceBook Like");  
				ad.setView(view);
				// show creates, displays and returns the dialog, so the LikeView is set up while
				// it is already visible.
				m_Dialog = ad.show();
				
				LikeView likeView = view.findViewById(TalviLinActivity.getInstance().getResources().getIdentifier("likeview", "id",TalviLinActivity.getInstance().getPackageName()));
				likeView.setObjectId("https://www.facebook.com/pages/Example-Page/100000000000000?ref=bookmarks");
				likeView.setLikeViewStyle(LikeView.Style.STANDARD);
				likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
				likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.LEFT);
				
				
	            // Reports from a background thread 10000 ms after the dialog opens, whether or not
	            // the user liked, and leaves the dialog open. If the sleep is interrupted, the
	            // report is sent early.
	            Thread callbackThread = new Thread(new Runnable() 
	    		{
	    			@Override
	    			public void run() 
	    			{					
	    					try 
	    					{
	    						Thread.sleep(10000);
	    					} 
	    					catch (InterruptedException e1) 
	    					{
	    						e1.printStackTrace();
	    					}					
	    				TalviLinUnityAccess.getInstance().OnFBAlertViewCallBack("1");
	    			}
	    		});
	    		callbackThread.start();
				return;
			}
		});
	}
	
	public void Like()
	{
		TalviLinActivity.getInstance().runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				isClickLink = true;
				LayoutInflater inflater = (LayoutInflater)TalviLinActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				View view = inflater.inflate(TalviLinActivity.getInstance().getResources().getIdentifier("talvilin_facebook_like", "layout",TalviLinActivity.getInstance().getPackageName()), null);
				 
				AlertDialog.Builder ad=new AlertDialog.Builder(TalviLinActivity.getInstance());  
				ad.setTitle("FaceBook Like");  
				ad.setView(view);
				m_Dialog = ad.show();
				
				LikeView likeView = view.findViewById(TalviLinActivity.getInstance().getResources().getIdentifier("likeview", "id",TalviLinActivity.getInstance().getPackageName()));
				likeView.setObjectId("https://www.facebook.com/pages/Example-Page/100000000000000?ref=bookmarks");
				likeView.setLikeViewStyle(LikeView.Style.STANDARD);
				likeView.setAuxiliaryViewPosition(LikeView.AuxiliaryViewPosition.INLINE);
				likeView.setHorizontalAlignment(LikeView.HorizontalAlignment.LEFT);
				
				
				return;
			}
		});
	}
	
	/**
	 * Clears the flag before reporting, so a second matching activity result does not report
	 * twice.
	 */
	public void OnClickLikeCallBack()
	{
		isClickLink = false;
		TalviLinUnityAccess.getInstance().OnFBAlertViewCallBack("1");
		if(m_Dialog != null)
		{
			m_Dialog.dismiss();
	    }
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only this request code is handled, and only while Like's flag is set.
		if(requestCode == 64207)
		{
			if(isClickLink)
			{
				OnClickLikeCallBack();
			}
		}
	}
	
	public void processFBLike()
	{
		// When true, Like waits for an activity result; when false, FBWebLike reports on its
		// timer, either directly or after authorization.
		boolean canPresentShareDialog = FacebookDialog.canPresentShareDialog(TalviLinActivity.getInstance(),
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
		
		if (canPresentShareDialog)
		{
			Like();
		}
		else
		{
			if (TalvilinFacebookAuthorization.getInstance().ensureOpenSession())
			{
				FBWebLike();
			}
			else
			{
				// The event ID must be set before authorization so that
				// processAuthorizationSuccessCallBack sends the successful login to FBWebLike.
				TalvilinFacebookAuthorization.getInstance().setEventID(TalvilinFacebookAuthorization.EventID_Link_Authorization);
				TalvilinFacebookAuthorization.getInstance().authorization();
			}
		}
	}
}
