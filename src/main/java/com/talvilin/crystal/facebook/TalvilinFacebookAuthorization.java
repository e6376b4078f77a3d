/*
 * Coordinates Facebook login and fetching the local user's Graph profile, then sends each outcome
 * to a follow-up chosen by one shared event ID. Callers set m_EventID through setEventID or
 * getFacebookUserID before starting. authorization opens a session if needed, and
 * processAuthorizationSuccessCallBack then dispatches to share or like. getFacebookUserID caches
 * the /me user and reports its ID, or a failure, to the Unity bridge. Asynchronous callbacks read
 * whatever event ID is set when they fire, not the one set when the request began.
 */
package com.talvilin.crystal.facebook;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.utils.TalviLinUtils;

public class TalvilinFacebookAuthorization 
{
	
	/**
	 * Event IDs 1 and 2 feed processAuthorizationSuccessCallBack, while 3 to 5 feed the profile
	 * success and failure callbacks.
	 */
	public static final int EventID_Share_Authorization = 1;
	public static final int EventID_Link_Authorization = 2;
	public static final int EventID_GetFBLocalUserID = 3;
	public static final int EventID_BindFBAccount_GetFBUserID = 4;
	public static final int EventID_BindFBAccount = 5;
	
	private int m_EventID = 0;
	/**
	 * Cached /me profile; while it is non-null, getFacebookUserID answers from it without a
	 * network call.
	 */
	private GraphUser m_FBLocalUsrInfo = null;
	
	private void getFBLocalUserInfo()
	{
		if (ensureOpenSession())
		{
			final Session session = Session.getActiveSession();
			Request.newMeRequest(session, new Request.GraphUserCallback() 
			{
	            @Override
	            public void onCompleted(GraphUser user, Response response) 
	            {
	                // Handles the reply only if it was made on the session captured above;
	                // otherwise neither callback runs and the caller hears nothing.
	                if (response.getRequest().getSession() == session)
	                {
	                	// Stored even when null, so a failed lookup clears any earlier cached
	                	// profile.
	                	m_FBLocalUsrInfo = user;
	                	if (user != null)
	                		onGetFBLocalUsrInfoCallBack();
	                	else
	                		onGetFBLocalUsrInfoFailCallBack();
	                }
	            }
	        }).executeAsync();
		}
	}
	
	public static TalvilinFacebookAuthorization instance = null;
	public static TalvilinFacebookAuthorization getInstance()
	{
		if (instance == null)
		{
			instance = new TalvilinFacebookAuthorization();
		}
		return instance;
	}

	private void onGetFBLocalUsrInfoCallBack()
	{
		TalviLinUtils.getInstance().printf("获取FB用户信息成功 onGetFBLocalUsrInfoCallBack eventID="+m_EventID);
		// IDs 4 and 5 both report the login as "Facebook,<id>"; any other ID, including 1 and 2,
		// produces only the log line.
		switch (m_EventID) {
			case EventID_GetFBLocalUserID:
				TalviLinUnityAccess.getInstance().OnGetUserFbIdCallBack(m_FBLocalUsrInfo.getId());
				break;
			case EventID_BindFBAccount:
				TalviLinUnityAccess.getInstance().OnShowLoginCallBack("Facebook,"+m_FBLocalUsrInfo.getId());
				break;
			case EventID_BindFBAccount_GetFBUserID:
				TalviLinUnityAccess.getInstance().OnShowLoginCallBack("Facebook,"+m_FBLocalUsrInfo.getId());
				break;
			default:
				break;
		}
	}
	
	private void onGetFBLocalUsrInfoFailCallBack()
	{
		TalviLinUtils.getInstance().printf("获取FB用户信息失败onGetFBLocalUsrInfoFailCallBack eventID="+m_EventID);
		// Only event ID 3 reports failure, with "-1"; a failed bind under 4 or 5 gets no callback.
		switch (m_EventID) {
			case EventID_GetFBLocalUserID:
				TalviLinUnityAccess.getInstance().OnGetUserFbIdCallBack("-1");
				break;
			default:
				break;
		}
	}
	
	public void authorization()
	{
		// With an open session the follow-up runs at once; otherwise a login UI is opened and the
		// follow-up waits for the status callback.
		if (ensureOpenSession())
			processAuthorizationSuccessCallBack();
		else
			Session.openActiveSession(TalviLinActivity.getInstance(), true, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) 
				{
					// Fires on each state change, but onFBAuthorizationCallBack acts only once the
					// session is open, so a cancelled or failed login does nothing.
					onFBAuthorizationCallBack();
				}
			});
	}
		
	public boolean ensureOpenSession() 
	{
		if (Session.getActiveSession() == null || !Session.getActiveSession().isOpened())
		{
			TalviLinUtils.getInstance().printf("ensureOpenSession false");
			return  false;
		}
		else
		{
			TalviLinUtils.getInstance().printf("ensureOpenSession true");
			return  true;
		}
	}
	
	public String getFacebookUserID()
	{
		if(m_FBLocalUsrInfo != null)
			return m_FBLocalUsrInfo.getId();
		else
			return "";
	}
	
	/**
	 * Example: with ID 3 and a cached profile, Unity gets the ID synchronously; with no open
	 * session it gets "-1"; otherwise the answer arrives from the asynchronous /me request.
	 */
	public void getFacebookUserID(int serverEventID)
	{
		m_EventID = serverEventID;
		if(m_FBLocalUsrInfo != null)
		{
			TalviLinUtils.getInstance().printf("获取FB用户ID成功ID："+m_FBLocalUsrInfo.getId());
			onGetFBLocalUsrInfoCallBack();
			return;	
		}
		
		if (ensureOpenSession())
		{
			getFBLocalUserInfo();
			TalviLinUtils.getInstance().printf("正在获取FB用户信息！");
		}
		else
		{
			TalviLinUtils.getInstance().printf("FB还没有授权！无法获取FB 用户ID");
			onGetFBLocalUsrInfoFailCallBack();
		}
	}
	
	public void onFBAuthorizationCallBack()
	{
		if (Session.getActiveSession() != null && Session.getActiveSession().isOpened())
		{
			TalviLinUtils.getInstance().printf("授权成功");
			processAuthorizationSuccessCallBack();
		}
	}
	
	public void processAuthorizationSuccessCallBack()
	{
		switch (m_EventID) {
			case EventID_Share_Authorization:
				TalvilinFacebookShare.getInstance().facebookShareByWeb();
				break;
			case EventID_Link_Authorization:
				TalvilinFacebookLike.getInstance().FBWebLike();
				break;
			default:
				break;
		}
	}
	
	public void setEventID(int eventID)
	{
		m_EventID = eventID;
	}

}
