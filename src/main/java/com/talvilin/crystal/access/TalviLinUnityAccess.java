/*
 * Relays result strings from the Java side to game scripts. Each public method passes its message
 * to send under a method name identical to its own, and send delivers it to the script object
 * named by UNITY_OBJECT. Adding a callback means adding a method here and a script method with the
 * same name.
 */
package com.talvilin.crystal.access;

import com.unity3d.player.UnityPlayer;

/**
 * 把各功能的结果交给游戏脚本：UnitySendMessage(物体名, 方法名, 内容)，方法名与本类方法同名
 */
public class TalviLinUnityAccess
{
	/** 脚本所在的游戏物体名 */
	private static final String UNITY_OBJECT = "TalviLinUnityAccess";
	/**
	 * Created eagerly, once; the class holds no instance state, so the shared instance only groups
	 * the methods.
	 */
	private static final TalviLinUnityAccess instance = new TalviLinUnityAccess();

	public static TalviLinUnityAccess getInstance()
	{
		return instance;
	}

	private void send(String method, String message)
	{
		// UnitySendMessage carries one string argument, so any structured result must already be
		// encoded in the message.
		UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, message);
	}

	public void OnGetUserFbIdCallBack(String msg)
	{
		send("OnGetUserFbIdCallBack", msg);
	}

	public void OnShowLoginCallBack(String msg)
	{
		send("OnShowLoginCallBack", msg);
	}

	public void OnLoadinvitableFriendsListCallBack(String msg)
	{
		send("OnLoadinvitableFriendsListCallBack", msg);
	}

	public void OnLoadFriendsListCallBack(String msg)
	{
		send("OnLoadFriendsListCallBack", msg);
	}

	public void OnInvitebleFriendsModeCallBack(String msg)
	{
		send("OnInvitebleFriendsModeCallBack", msg);
	}

	public void OnRequestForLivesModeCallBack(String msg)
	{
		send("OnRequestForLivesModeCallBack", msg);
	}

	public void OnSendLivesModeCallBack(String msg)
	{
		send("OnSendLivesModeCallBack", msg);
	}

	public void OnFBAlertViewCallBack(String msg)
	{
		send("OnFBAlertViewCallBack", msg);
	}

	public void OnFBShareViewCallBack(String msg)
	{
		send("OnFBShareViewCallBack", msg);
	}

	public void OnCheckAppProcessCallBack(String msg)
	{
		send("OnCheckAppProcessCallBack", msg);
	}
}
