/*
 * Shares a fixed app link to Facebook, preferring the native share dialog when the Facebook app
 * supports it and falling back to the web feed dialog otherwise. The web path needs an open
 * session. Without one, the title and text are cached, authorization starts with the share event
 * ID, and facebookShareByWeb later replays the cached share. Every dialog is built on
 * TalviLinActivity's UI thread. Each share attempt is reported to Unity through clickFacebookShare
 * before its dialog opens.
 */
package com.talvilin.crystal.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.talvilin.crystal.access.TalviLinUnityAccess;
import com.talvilin.crystal.en.supersdl.TalviLinActivity;
import com.talvilin.crystal.utils.TalviLinUtils;

import java.util.Arrays;

public class TalvilinFacebookShare
{
	/**
	 * Created lazily by getInstance, so TalviLinActivity must already exist on the first call,
	 * because the constructor queries it.
	 */
	public static TalvilinFacebookShare instance = null;
	
	/******设置分享时分享的链接********/
	private String ShareURL = "https://share.example/app";
	
	/**
	 * Fixed at construction and decides between native and web sharing in ShareContent.
	 */
	private boolean canPresentShareDialog;
	private boolean canPresentShareDialogWithPhotos;
	// 缓存当前分享信息
	private String m_ShareTitle = "";
	/**
	 * The pending share text kept while authorization runs. Only facebookShareByWeb reads it back.
	 */
	private String m_ShareCentent = "";

	/**
	 * Both capability checks run once, when the first instance is built, and need
	 * TalviLinActivity to exist already. Later changes on the device are not picked up.
	 */
	public TalvilinFacebookShare()
	{
		// 判断
		canPresentShareDialog = FacebookDialog.canPresentShareDialog(TalviLinActivity.getInstance(),
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);

		canPresentShareDialogWithPhotos = FacebookDialog.canPresentShareDialog(TalviLinActivity.getInstance(),
				FacebookDialog.ShareDialogFeature.PHOTOS);
	}
	
	public static TalvilinFacebookShare getInstance()
	{
		if (null == instance)
		{
			instance = new TalvilinFacebookShare();
		}
		return instance;
	}

	/**
	 * 分享
	 * 
	 * @param shareTitle
	 * @param shareContent
	 */
	public void ShareContent(final String shareTitle, final String shareContent)
	{
		// Dialogs must be created and shown on the UI thread, so callers on other threads, such as
		// a Unity bridge, can call this directly.
		TalviLinActivity.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if (canPresentShareDialog)// 判断是否Native方式分享
				{
					// The click is reported before the dialog is built, so it counts attempts
					// whether or not the user completes the share.
					clickFacebookShare();

					
					
					// app_name is resolved by name at runtime. If the resource is missing,
					// getIdentifier returns 0 and getString then throws.
					int nResID = TalviLinActivity.getInstance().getResources().getIdentifier("app_name", "string",
							TalviLinActivity.getInstance().getPackageName());

					// 原生
					FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(TalviLinActivity.getInstance())
							.setName(TalviLinActivity.getInstance().getResources().getString(nResID))
							.setCaption(shareTitle).setDescription(shareContent)
							.setPicture("http://images.example/share.jpg")
							.setLink(ShareURL)
							.build();
					// present() returns a pending call, and tracking it with the shared
					// UiLifecycleHelper lets the helper match the dialog's result when the
					// activity result arrives.
					TalvilinFacebookInit.getInstance().getUiLifecycleHelper()
							.trackPendingDialogCall(shareDialog.present());

				}
				else // 无法Native方式分享，使用webAPI方式
				{
					if (TalvilinFacebookAuthorization.getInstance().ensureOpenSession())
					{

						clickFacebookShare();

						ShareFeedDialog(shareTitle, shareContent);
					}
					else
					{
						// Cached so the share can run after authorization, without the caller
						// sending it again.
						m_ShareCentent = shareContent;
						m_ShareTitle = shareTitle;
						
						TalvilinFacebookAuthorization.getInstance().setEventID(TalvilinFacebookAuthorization.EventID_Share_Authorization);
						TalvilinFacebookAuthorization.getInstance().authorization();

					}
				}
			}
		});
	}

	/**
	 * 使用web方式分享
	 * 
	 * @param shareTitle
	 * @param shareContent
	 */
	private void ShareFeedDialog(final String shareTitle, final String shareContent)
	{
		TalviLinActivity.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				int nResID = TalviLinActivity.getInstance().getResources().getIdentifier("app_name", "string",
						TalviLinActivity.getInstance().getPackageName());
			
		
				// The feed dialog is bound to whatever session is active now, which the caller has
				// already checked or opened.
				Session session = Session.getActiveSession();
				Bundle postParams = new Bundle();
				// Sends the same name, caption, description, link and picture as the native
				// builder, so both paths post the same content.
				postParams.putString("name", TalviLinActivity.getInstance().getResources().getString(nResID));
				postParams.putString("caption", shareTitle);
				postParams.putString("description", shareContent);
				postParams.putString("link", ShareURL);
				postParams.putString("picture", "http://images.example/share.jpg");
				
				WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(TalviLinActivity.getInstance(), session, postParams)).setOnCompleteListener(new WebDialog.OnCompleteListener()
				{

					@Override
					public void onComplete(Bundle values, FacebookException error)
					{
					}
				}).build();
				feedDialog.show();
			}
		});
	}

	/**
	 * 分享图片
	 * 
	 * @param imagePath
	 */
	private void ShareImageContent(final String imagePath)
	{
		TalviLinActivity.getInstance().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap image = null;

				// A null path or one of two characters or fewer counts as no path, and the
				// app_icon drawable is used instead.
				if (null == imagePath || imagePath.length() <= 2) //如果无地址，则直接加载默认图标
				{
					image = getShareImage();
				}
				else
				{
					image = BitmapFactory.decodeFile(imagePath, null);

					if (image == null)//如果加载失败，则直接使用应用图标
					{
						image = getShareImage();
					}
				}

				// 如果不能给图片，则不发送图片时，不会进入分享
				if (canPresentShareDialogWithPhotos && (null != image))
				{
					clickFacebookShare();
					FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(TalviLinActivity.getInstance())
							.addPhotos(Arrays.asList(image)).build();
					TalvilinFacebookInit.getInstance().getUiLifecycleHelper()
							.trackPendingDialogCall(shareDialog.present());
				}
			}
		});
	}

	public void facebookShareByWeb()
	{
		TalviLinUtils.getInstance().printf("授权成功 进行分享");
		clickFacebookShare();
		
		// Both fields start as empty strings, so this check passes even before any ShareContent
		// call, and the dialog then opens with an empty caption and description.
		if(null != m_ShareCentent && null != m_ShareTitle)
		{
			ShareFeedDialog(m_ShareTitle, m_ShareCentent);
		}
	}

	public void ShareFeedDialog2()
	{
		// Opens a fixed page through a plain ACTION_VIEW intent, with no Facebook session or SDK
		// dialog involved.
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/pages/game"));
		TalviLinActivity.getInstance().startActivity(myIntent);
	}
	
	/**
	 * 获取默认分享图片（应用图标）
	 * @return
	 */
	private Bitmap getShareImage()
	{
		// Resolves app_icon by name at runtime. ShareImageContent checks the decoded result for
		// null.
		int id = TalviLinActivity.getInstance().getResources().getIdentifier("app_icon", "drawable",
				TalviLinActivity.getInstance().getPackageName());
		return BitmapFactory.decodeResource(TalviLinActivity.getInstance().getResources(), id);
	}

	/**
	 * 统计点击分享
	 */
	public void clickFacebookShare()
	{
		// 记录facebook分享点击
		TalviLinUnityAccess.getInstance().OnFBShareViewCallBack("1");
	}
}
