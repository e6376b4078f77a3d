/*
 * Builds the login chooser screen inside the SDK activity and sends each button to one login path:
 * guest, the account login (loginGtarcade), Facebook, Google or Twitter. All three third-party
 * paths report back through one shared callback, which passes the returned OAuth user to
 * LoginManager.oauthRequest. Twitter is wired through its SDK login button when the screen is
 * built, not through a click listener. The screen's activity results are forwarded to all three
 * third-party managers so that a flow started here can finish.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.login.view.LoginLayout;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;

public class LoginModel extends BaseModel {

	private LoginLayout mLayout;
	private TwitterManager mTwitterManager;

	/**
	 * Logs the event, then starts a guest login with this activity and a null second argument. The
	 * chooser stays open.
	 */
	private OnClickListener mGuestClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LogCollector.save(LogInfo
					.internalNormal("YZ_GTASDK_GuestLogin"));
			LoginManager.getInstance().guestLogin(mSdkActivity, null);
		}

	};

	/**
	 * Unlike the other buttons, this one finishes the chooser right after asking LoginManager to
	 * open the account login, so that screen replaces this one.
	 */
	private OnClickListener mGtarcadeClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			LogCollector.save(LogInfo
					.internalNormal("YZ_GTASDK_CommonAccountRegister"));
			LoginManager.getInstance().loginGtarcade(mSdkActivity);
			mSdkActivity.finish();
		}
	};

	/**
	 * Facebook and Google both take mLoginCallback, so a successful login from either provider
	 * goes through the same oauthRequest path.
	 */
	private OnClickListener mFacebookClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LogCollector.save(LogInfo
					.internalNormal("YZ_GTASDK_FacebookLogin"));
			FacebookManager.getInstance()
					.login(mSdkActivity, mLoginCallback);
		}
	};

	private OnClickListener mGoogleClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			LogCollector.save(LogInfo
					.internalNormal("YZ_GTASDK_GoogleLogin"));
			GooglePlusManager.getInstance()
					.login(mSdkActivity, mLoginCallback);
		}
	};

	/**
	 * Shared by the Facebook, Google and Twitter logins. A successful sign-in hands the OAuth user
	 * to LoginManager together with this activity.
	 */
	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
		@Override
		public void onSuccess(OAuthUser oAuthUser) {
			LoginManager.getInstance().oauthRequest(mSdkActivity,
					oAuthUser);
		}
	};

	/**
	 * mSdkActivity is assigned first because every listener and the Twitter registration below
	 * read it.
	 */
	public LoginModel(SdkActivity activity, Intent intent) {
		mSdkActivity = activity;

		mTwitterManager = TwitterManager.getInstance(activity);
		mLayout = new LoginLayout(activity);
		mSdkActivity.setContentView(mLayout);
		mLayout.setGuestClickListener(mGuestClickListener);
		mLayout.setGtarcadeClickListener(mGtarcadeClickListener);
		mLayout.setFacebookClickListener(mFacebookClickListener);
		mLayout.setGoogleClickListener(mGoogleClickListener);
		// The cast requires LoginLayout.getTwitterButton to return a TwitterLoginButton; any other
		// view type throws ClassCastException here.
		TwitterLoginButton buttonTwitter = (TwitterLoginButton) mLayout
				.getTwitterButton();
		mTwitterManager.login(mSdkActivity, buttonTwitter, mLoginCallback);
	}

	/**
	 * Every result goes to all three managers without filtering on requestCode here. The Twitter
	 * SDK's login button only completes its flow when the hosting activity forwards its result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		mTwitterManager.onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().onActivityResult(mSdkActivity, requestCode,
				resultCode, data);
		GooglePlusManager.getInstance().onActivityResult(requestCode,
				resultCode, data);
	}
}
