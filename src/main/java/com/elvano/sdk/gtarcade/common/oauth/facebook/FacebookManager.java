/*
 * Runs a Facebook login and reports the signed-in user through a LoginThirdCallback. login resets
 * the active session and opens a new one for read with friends and profile permissions. Once that
 * session is opened, the status callback issues a me request. The graph-user callback then builds
 * a FacebookUser from the reply and passes it to the callback stored by the latest login call. The
 * host activity must forward its onActivityResult here so the session can finish opening.
 */
package com.elvano.sdk.gtarcade.common.oauth.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
	private static FacebookManager sFacebookManager;
	public static final synchronized FacebookManager getInstance() {
		if (sFacebookManager == null) {
			sFacebookManager = new FacebookManager();
		}
		return sFacebookManager;
	}

	/**
	 * Held across the asynchronous session and request callbacks; each login call replaces it, so
	 * only the latest caller is notified.
	 */
	private LoginThirdCallback mCallback;
	private Session.StatusCallback mSessionCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session != null && state.isOpened()) {
				Request.executeBatchAsync(Request.newMeRequest(session, mGraphUserCallback));
			}
		}
	};

	private Request.GraphUserCallback mGraphUserCallback = new Request.GraphUserCallback() {
		@Override
		public void onCompleted(GraphUser user, Response response) {
			Session session = Session.getActiveSession();
			// If the session has closed in the meantime or the request returned no user, the
			// callback is simply not called.
			if (session != null && session.isOpened() && user != null && mCallback != null) {
				FacebookUser facebookUser = new FacebookUser();
				facebookUser.setToken(getToken());
				facebookUser.setShowName(user.getName());
				facebookUser.setUserId(user.getId());
				mCallback.onSuccess(facebookUser);
			}
		}
	};

	/**
	 * Returns the access token wrapped as a JSON object under the key token, or an empty string
	 * when there is no open session or the token is empty.
	 */
	private String getToken() {
		String token = "";
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			String accessToken = session.getAccessToken();
			if (!TextUtils.isEmpty(accessToken)) {
				try {
					token = new JSONObject().put("token", accessToken).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return token;
	}

	public void login(Context context, LoginThirdCallback callback) {
		mCallback = callback;
		Session session = Session.getActiveSession();
		if (session != null) {
			// Clearing the old session first forces a fresh login; the closed session then fails
			// the check below and is replaced by a new one.
			session.closeAndClearTokenInformation();
		}
		if (session == null || session.getState().isClosed()) {
			String appId = Utility.getMetadataApplicationId(context);
			session = new Session.Builder(context).setApplicationId(appId).build();
			Session.setActiveSession(session);
		}

		// context must be an Activity, or this cast throws.
		Session.OpenRequest request = new Session.OpenRequest((Activity) context);
		request.setDefaultAudience(SessionDefaultAudience.FRIENDS);
		request.setPermissions(Arrays.asList("user_friends", "public_profile"));
		request.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		request.setCallback(mSessionCallback);
		session.openForRead(request);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
}
