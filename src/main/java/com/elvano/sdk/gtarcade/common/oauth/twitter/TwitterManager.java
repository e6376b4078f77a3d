/*
 * Wraps Twitter Kit login for a TwitterLoginButton and returns a TwitterUser. The singleton
 * constructor reads the consumer key and secret from manifest metadata and initializes Fabric with
 * TwitterCore once per process. login then attaches a callback to the button. On success that
 * callback packs the user's token and secret into JSON and calls onSuccess; on failure it toasts
 * the error. The host activity must forward activity results here, and onDestroy drops the button
 * reference.
 */
package com.elvano.sdk.gtarcade.common.oauth.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.log.LogCollector;
import com.elvano.sdk.log.LogInfo;

import io.fabric.sdk.android.Fabric;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterManager {
	private static TwitterManager sTwitterManager;

	private TwitterLoginButton mButton;

	private TwitterManager(Context context) {
		String consumerKey = Tools.getMetaData(context, "com.twitter.sdk.key");
		String consumerSecret = Tools.getMetaData(context, "com.twitter.sdk.secret");

		TwitterAuthConfig authConfig =  new TwitterAuthConfig(consumerKey, consumerSecret);
		Fabric.with(context.getApplicationContext(), new TwitterCore(authConfig));
	}

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static final synchronized TwitterManager getInstance(Context context) {
		if (sTwitterManager == null) {
			sTwitterManager = new TwitterManager(context);
		}
		return sTwitterManager;
	}

	public void login(final Activity context, TwitterLoginButton button, final LoginThirdCallback callback) {
		this.mButton = button;
		// login only sets the callback; the login flow itself runs when the button is used.
		button.setCallback(new Callback<TwitterSession>() {
			@Override
			public void success(Result<TwitterSession> result) {
				LogCollector.save(LogInfo.internalNormal("YZ_GTASDK_TwitterLogin"));
				if (result != null) {
					TwitterSession session=result.data;
					if (session != null) {
						OAuthUser user = new TwitterUser();
						user.setUserId(String.valueOf(session.getUserId()));
						user.setShowName(session.getUserName());

						final TwitterAuthToken authToken = session.getAuthToken();
						final String token = authToken.token;
						final String secret = authToken.secret;
						try {
							// If building the JSON fails, the callback is not called and the error
							// is only printed.
							user.setToken(new JSONObject().put("oauth_token", token).put("oauth_token_secret", secret).toString());
							callback.onSuccess(user);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void failure(TwitterException e) {
				ToastUtils.show(context, e.getMessage());
			}
		});
	}

	/**
	 * Ignored before login or after onDestroy, since there is then no button to deliver the result
	 * to.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mButton != null) {
			mButton.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onDestroy() {
		mButton = null;
	}
}
