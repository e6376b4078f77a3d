/*
 * Signs a user in with Google+ through a PlusClient and hands back a GoogleUser. login first
 * checks Google Play services and shows an error dialog if they are unavailable. Otherwise it
 * either connects or resolves a previously stored connection failure. onConnectionFailed starts
 * that resolution, and onActivityResult reconnects after a successful result. onConnected fetches
 * an OAuth token on a background thread and reports the user from there, so the callback runs off
 * the main thread. The host activity must forward activity results for the two request codes used
 * here.
 */
package com.elvano.sdk.gtarcade.common.oauth.google;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.IOException;

import org.json.JSONObject;

public class GooglePlusManager implements GooglePlayServicesClient.ConnectionCallbacks,
	GooglePlayServicesClient.OnConnectionFailedListener, PlusClient.OnAccessRevokedListener {
	private static GooglePlusManager sGooglePlusManager;
	public static final synchronized GooglePlusManager getInstance() {
		if (sGooglePlusManager == null) {
			sGooglePlusManager = new GooglePlusManager();
		}
		return sGooglePlusManager;
	}

	private Activity mActivity;
	private LoginThirdCallback mCallback;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult reconnects only when one of
	 * these comes back with RESULT_OK.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;

	/**
	 * Last connection failure; once it is set, later login calls start its resolution instead of
	 * connecting directly.
	 */
	private ConnectionResult mConnectionResult = null;

	private PlusClient mPlusClient;
	/**
	 * Optional, because login builds the client itself when none exists; calling init again
	 * replaces the client.
	 */
	public void init(Activity context) {
		mPlusClient = new PlusClient.Builder(context, this, this).setActions(MomentUtil.ACTIONS).build();
	}

	public void login(Activity context, LoginThirdCallback callback) {
		mCallback = callback;
		// The activity is kept for starting resolutions and showing toasts in later callbacks.
		mActivity = context;
		if (mPlusClient == null) {
			mPlusClient = new PlusClient.Builder(context, this, this).setActions(MomentUtil.ACTIONS).build();
		}

		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (result != ConnectionResult.SUCCESS) {
			onCreateDialog(context).show();
		} else {
			try {
				if (mConnectionResult == null) {
					mPlusClient.connect();
				} else {
					mConnectionResult.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
				}
			} catch (IntentSender.SendIntentException e) {
				// Try connecting again.
				mPlusClient.connect();
			}
		}
	}

	public void logout() {
		if (mPlusClient != null && mPlusClient.isConnected()) {
			mPlusClient.clearDefaultAccount();
			mPlusClient.disconnect();
		}
	}

	public void revokeAccess() {
		if (mPlusClient != null && mPlusClient.isConnected()) {
			mPlusClient.revokeAccessAndDisconnect(this);
		}
	}

	@Override
	public void onAccessRevoked(ConnectionResult result) {
		Log.d("GooglePlusManager", "onAccessRevoked");
		if (!result.isSuccess()) {
			mPlusClient.disconnect();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if ((requestCode == REQUEST_CODE_SIGN_IN || requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES)
				&& responseCode == Activity.RESULT_OK && !mPlusClient.isConnecting()) {
			mPlusClient.connect();
		}
	}

	private void getToken(final Context context) {
		// GoogleAuthUtil.getToken blocks on the network, so it must run off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// GoogleAuthUtil takes the oauth2: prefix followed by space-separated scopes.
					String scope = "oauth2:profile email";
					String token = GoogleAuthUtil.getToken(context,
							mPlusClient.getAccountName(), scope);

					GoogleUser googleUser = new GoogleUser();
					googleUser.setShowName(mPlusClient.getCurrentPerson().getDisplayName());
					googleUser.setToken(new JSONObject().put("token", token).toString());
					googleUser.setUserId(mPlusClient.getCurrentPerson().getId());
					if (mCallback != null) {
						mCallback.onSuccess(googleUser);
					}
				} catch (UserRecoverableAuthException e) {
					// The user must grant consent first; the result comes back under
					// REQUEST_CODE_SIGN_IN, which triggers a reconnect and so a new token attempt.
					try {
						mActivity.startActivityForResult(e.getIntent(), REQUEST_CODE_SIGN_IN);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				} catch (IOException  e) {
					e.printStackTrace();
				} catch (GoogleAuthException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// A connection without profile data is shown as a network error toast instead of reporting
		// a user.
		if (mPlusClient.getCurrentPerson() == null) {
			ToastUtils.show(mActivity, Tools.getString(mActivity, "gta_network_error"));
		} else {
			getToken(mActivity);
		}
		Log.d("GooglePlusManager", "onConnected");
	}

	@Override
	public void onDisconnected() {
		Log.e("GooglePlusManager", "onDisconnected");
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Only the first failure starts a resolution here; later ones are just stored for the next
		// login call.
		if (mConnectionResult == null && result != null) {
			try {
				result.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.connect();
			}
		}
		mConnectionResult = result;
		Log.d("GooglePlusManager", "onConnectionFailed");
	}

	/**
	 * Returns null when services are available; otherwise returns the Play services dialog for
	 * recoverable errors, or a plain message dialog.
	 */
	public Dialog onCreateDialog(Activity context) {
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (result == ConnectionResult.SUCCESS) {
			return null;
		}

		if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
			// This is a recoverable error, so show the localized Google Play services error dialog.
			return GooglePlayServicesUtil.getErrorDialog(result, context, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
		} else {
			return new AlertDialog.Builder(context)
					.setMessage(context.getResources().getIdentifier("gta_plus_generic_error", "string", context.getPackageName()))
					.setCancelable(true)
					.create();
		}
	}
}
