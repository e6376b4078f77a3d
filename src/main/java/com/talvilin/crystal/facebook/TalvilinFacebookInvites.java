/*
 * Handles the social side of Facebook: opening a session with friend permissions, loading friends
 * and invitable friends, and sending request dialogs. Each result goes to the Unity bridge as a
 * string. Both friend loaders flatten Graph JSON into one delimited string that the Unity side
 * must split on the same markers. An empty list or a missing graph object becomes "-1". The
 * loaders and call_friends use the active session as it is, so init_invites or another login has
 * to have opened it first. Activity results not claimed by request code 1 are forwarded to the
 * active session.
 */
package com.talvilin.crystal.facebook;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.utils.TalviLinUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalvilinFacebookInvites
{
	private static GraphUser m_FBLocalUsrInfo = null;
	/**
	 * Set asynchronously by the /me request after login; stays null until that reply arrives, or
	 * if the reply carries an error.
	 */
	public static String userID=null;
	private static final int PICK_FRIENDS_ACTIVITY = 1;
	UiLifecycleHelper mUiLifeCycleHelper;
	/**
	 * Read permissions requested when this class opens the session, so the friend graph paths
	 * below can be read.
	 */
	private static final List<String> PERMISSIONS = new ArrayList<String>()
	{{add("user_friends");add("public_profile");}};
	boolean pickFriendsWhenSessionOpened;
	String testID = "";
	public static TalvilinFacebookInvites instance = null;//FackbookInvites

	public static TalvilinFacebookInvites getInstance()
	{
		if (instance == null)
		{
			instance = new TalvilinFacebookInvites();
		}
		return instance;
	}
	/**
	 * Returns true only when a session is already open. Otherwise it starts an asynchronous login
	 * with PERMISSIONS and returns false immediately, before the login finishes.
	 */
	private static boolean ensureOpenSession()
	{
		TalviLinUtils.getInstance().printf("ensureOpenSession~~~~~~~~~~");
		if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened())
		{
			Session.openActiveSession(TalviLinActivity.getInstance(), true, PERMISSIONS,
					new Session.StatusCallback()
			{
				@Override
				public void call(Session session, SessionState state, Exception exception)
				{
					// Runs on every status change of the login, so a /me request may be issued
					// more than once, even for a session that did not open. In that case the error
					// branch logs instead of setting userID.
					Request.newMeRequest(Session.getActiveSession(),new Request.GraphUserCallback()
					{
						@Override
						public void onCompleted(GraphUser user, Response response)
						{
							TalviLinUtils.getInstance().printf("response111:"+response.toString());
							if (response.getError()==null)
							{
								userID=user.getId();
							}
							else
								{
								TalviLinUtils.getInstance().printf("error:"+response.getError().toString());
								}
							
						}
					}).executeAsync();
				}});
		    return false;
		    }
		else
			{
			TalviLinUtils.getInstance().printf("ensureOpenSession~else");
			return true;
			}
		
	}
	public static void init_invites()
	{
		
		// The boolean result is dropped; completion can be seen only through userID.
		ensureOpenSession();
		return;
		
	}
	
	public void Uninstalled_friend()
	{
		
		
			// Each entry's picture is read as a nested object whose data member carries url and
			// is_silhouette.
			Request.newGraphPathRequest(Session.getActiveSession(),"/me/invitable_friends",new Request.Callback()
		{
			@Override
			public void onCompleted(Response response)
			{
				TalviLinUtils.getInstance().printf("response2:"+response.toString());
				if (response.getGraphObject()!=null)
				{
					final JSONArray[] jsonArray = {null};
					try {
						  jsonArray[0] = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
					} catch (JSONException e) {
							e.printStackTrace();
					}
					// These hold the last values read. An entry whose parsing throws partway still
					// adds a record, built from the fields read before the throw plus the previous
					// entry's values.
					String resultStr="";
					String url="";
					boolean is_silhouette=true;
					String id="";
					String name="";
					
				for (int i=0;i<jsonArray[0].length();i++) {
					JSONObject friend;
						try {
							friend = (JSONObject) jsonArray[0].get(i);
							String picture = friend.getString("picture");
							JSONObject pictureObject = new JSONObject(picture);
							JSONObject pictureData= new JSONObject(pictureObject.getString("data"));
							is_silhouette = pictureData.getBoolean("is_silhouette");
							url= pictureData.getString("url");
							id= friend.getString("id");
							name = friend.getString("name");
							if (i==2)
							{
								testID = id;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					
					// Records are joined by "@friend@", fields by "@player@", and each key from
					// its value by "@value@"; the last record gets no separator. Example with two
					// friends:
					// url@value@u1@player@is_silhouette@value@false@player@id@value@1@player@name@value@A@friend@url@value@u2...
					String AtFriendStr="@friend@";
				if	(i==jsonArray[0].length()-1)
				{
					AtFriendStr = "";
				}
				resultStr = resultStr+"url@value@"+url+"@player@is_silhouette@value@"+is_silhouette+"@player@id@value@"+id+"@player@name@value@"+name+AtFriendStr;
					
				
				}
				// This reference comparison matches only while resultStr is still the "" literal,
				// which happens only for an empty data array. In that case it yields "-1".
				if(resultStr=="")
				{
					resultStr = "-1";
					TalviLinUtils.getInstance().printf("Uninstalled_friend_nobody");
					
				}
				TalviLinUnityAccess.getInstance().OnLoadinvitableFriendsListCallBack(resultStr);
				
				}
				else
				{
					TalviLinUtils.getInstance().printf("return Uninstalled_friends : null");
					TalviLinUnityAccess.getInstance().OnLoadinvitableFriendsListCallBack("-1");
				
				}
			
				
			}
		}).executeAsync();
			
	}
	
	/**
	 * type picks title and message: 1 invites, 2 asks for stamina, 3 sends stamina. Any other
	 * value leaves both empty, and the dialog then has no success callback.
	 */
	public void call_friends(String invited_friendsUserID,int type)
	{
		TalviLinUtils.getInstance().printf("call_friends  type："+type);
		String tiltle="";
		String msg="";
		switch (type) {
		case 1://邀请好友
			tiltle = "Invite Friends";
			msg="Come and join me in Spirit Guardian!";
			break;
		case 2:
			tiltle = "Ask for Stamina";
			msg="I'm starving now, could you power me up?";
			break;
		case 3:
			tiltle = "Send Stamina";
			msg ="Let's unite and confront the Nightmare together!";
			break;
		default:
			break;
		}
		Bundle params = new Bundle();
		params.putString("message", msg);
		WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(TalviLinActivity.getInstance(),
				Session.getActiveSession(),params).setTitle(tiltle).setData("hi my friend ...")
				.setMessage(msg)
				.setTo(invited_friendsUserID)
				.build();
		
		 final int requestType=type;
		 requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() 
		 {
		        @Override
		        public void onComplete(Bundle values, FacebookException error)
		        {
		        	
		        	TalviLinUtils.getInstance().printf("call_friends!!!!  type2："+requestType);
		            // Only success is reported, as "1"; a non-null error produces no callback to
		            // Unity.
		            if (error == null) 
		            {
		            	switch (requestType)
		            	{
		            	case 1:
		            		TalviLinUnityAccess.getInstance().OnInvitebleFriendsModeCallBack("1");
		            		break;
		            	case 2:
		            		TalviLinUnityAccess.getInstance().OnRequestForLivesModeCallBack("1");
		            		break;
		            	case 3:
		            		TalviLinUnityAccess.getInstance().OnSendLivesModeCallBack("1");
		            		break;
		            	}
		            }
		            
		        }
		 });
	 		requestsDialog.show();
	}
	
	public void getfriends() 
	{
	 	Bundle params = new Bundle();
	 	// Requests only the fields the string builder reads; picture comes back as an object with
	 	// a data member.
	 	params.putString("fields", "id,name,picture");
		Request request = Request.newGraphPathRequest(Session.getActiveSession(), "/me/friends", new Request.Callback()
	 	{
	    	public void onCompleted(Response response)
	     	{
	     		TalviLinUtils.getInstance().printf("response:"+response.toString());
	     		if (response.getGraphObject()!=null)
	     		{
					final JSONArray[] jsonArray = {null};
					try {
						  jsonArray[0] = response.getGraphObject().getInnerJSONObject().getJSONArray("data");
					} catch (JSONException e) {
							e.printStackTrace();
					}
					String resultStr="";
					String url="";
					boolean is_silhouette=true;
					String id="";
					String name="";
					
				for (int i=0;i<jsonArray[0].length();i++) {
					JSONObject friend;
						try {
							friend = (JSONObject) jsonArray[0].get(i);
							String picture = friend.getString("picture");
							JSONObject pictureObject = new JSONObject(picture);
							JSONObject pictureData= new JSONObject(pictureObject.getString("data"));
							is_silhouette = pictureData.getBoolean("is_silhouette");
							url= pictureData.getString("url");
							id= friend.getString("id");
							name = friend.getString("name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					
					String AtFriendStr="@friend@";
				if	(i==jsonArray[0].length()-1)
				{
					AtFriendStr = "";
				}
				resultStr = resultStr+"url@value@"+url+"@player@is_silhouette@value@"+is_silhouette+"@player@id@value@"+id+"@player@name@value@"+name+AtFriendStr;
					
				
		}
				// Same reference check as in Uninstalled_friend: only an empty data array leaves
				// resultStr as the "" literal.
				if(resultStr=="")
				{
					resultStr="-1";
					TalviLinUtils.getInstance().printf("friend_nobody");
					
				}
	     					       	
	     		TalviLinUnityAccess.getInstance().OnLoadFriendsListCallBack(resultStr);
	     		
	       
	       
	       	}
	     	else
	     	{
	     		TalviLinUtils.getInstance().printf("return friends : null");
				TalviLinUnityAccess.getInstance().OnLoadFriendsListCallBack("-1");    
	     	}   
	       
	       }
	  	});
		// Parameters are set after construction and before executeAsync, so the fields list goes
		// out with the request.
		request.setParameters(params);
		request.executeAsync();
	}
	
	public void onActivityResult(int requestCode, int resultCode,Intent data)
	{
		TalviLinUtils.getInstance().printf("onActivityResult:"+resultCode);
		// Request code 1 is only logged. Every other code, including login results, goes to the
		// active session, which must be non-null here.
		switch (requestCode)
		{
			case PICK_FRIENDS_ACTIVITY:
				TalviLinUtils.getInstance().printf("onActivityResult2:");
			  break;
			
				
			default:
				
				Session.getActiveSession().onActivityResult(TalviLinActivity.getInstance(), requestCode, resultCode, data);
				return;
		}

		
	}

	
	
}
