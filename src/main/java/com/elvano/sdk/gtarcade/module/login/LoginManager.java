/*
 * Runs every login path of the SDK (platform account, guest, OAuth and session verification) and
 * records the outcome. Each public entry first calls init to create the shared database and HTTP
 * helpers. It then either opens an SdkActivity screen by naming a model class in the Intent, or
 * posts a request. A successful response follows one order: store the Account row, store the
 * session values in preferences, run the server's Action, finish the calling activity, then report
 * an AuthInfo to the LoginCallback. mCallback is set by login and guestLogin and read by later
 * requests, so results go to the most recently registered callback.
 */
package com.elvano.sdk.gtarcade.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Errors;
import com.elvano.sdk.gtarcade.module.UiManager;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.Action;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;
import com.elvano.sdk.gtarcade.module.base.response.Session;
import com.elvano.sdk.gtarcade.module.base.response.SessionResponse;

import java.util.concurrent.atomic.AtomicBoolean;

public final class LoginManager {

	private static LoginManager sLoginManger;
	/**
	 * Shared across flows: loginRequest, oauthRequest and verify read this field instead of taking
	 * a callback, so it must be set by login or guestLogin beforehand for any result to be
	 * reported.
	 */
	private LoginCallback mCallback;

	/**
	 * Created together with mHttpUtils in init; both stay null until init has run.
	 */
	private DbUtils mDbUtils;
	private GtarcadeHttp mHttpUtils;

	private LoginManager() {
	}

	public static final synchronized LoginManager getInstance() {
		if (sLoginManger == null) {
			sLoginManger = new LoginManager();
		}
		return sLoginManger;
	}

	/**
	 * Builds the body for a session check from stored preferences and returns the sequence it
	 * sent. The stored sequence is incremented: a stored 4 is sent as 5, and 5 is returned so
	 * verify can persist it on success. The stored sessionKey is passed to Tools.completeRequest,
	 * unlike the other requests here, which use the overload without a key.
	 */
	private int completeVerifyParams(Context context,
			RequestParams requestParams) {
		int sequence = PreferenceTools.getInt(context, "sequence") + 1;
		requestParams.addBodyParameter("sessionId",
				PreferenceTools.getString(context, "sessionId"));
		requestParams.addBodyParameter("sequence", String.valueOf(sequence));
		requestParams.addBodyParameter("os", Tools.getAndroidVerion());
		requestParams.addBodyParameter("device_id",
				Tools.getDeviceId(context));

		// channel_id is sent only when the SDK config has a non-empty one.
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			requestParams.addBodyParameter("channel_id", channelId);
		}
		String key = PreferenceTools.getString(context,
				"sessionKey");
		Tools.completeRequest(requestParams, key);
		return sequence;
	}

	/**
	 * When showUpgrade is true and the action asks for an upgrade, the guest-upgrade screen is
	 * shown and no bulletin; otherwise only the bulletin flag is checked. Guest login passes true,
	 * platform and OAuth logins pass false, and verify passes whether the account is a guest.
	 */
	private void excuteAction(final Context context, Action action,
			boolean showUpgrade) {
		if (action != null) {
			if (showUpgrade && action.showUpgrade()) {
				UiManager.getInstance().guestUpgrade(context);
			} else if (action.showBulletin()) {
				showBulletin(context, action);
			}
		}
	}

	/**
	 * Posts the guest credentials, stored or just registered. The password is sent as held in
	 * User, without the MD5 step that loginRequest applies.
	 */
	private void guestLoginRequest(final Context context, final User user,
			final LoginCallback callback) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("username", user.getUsername());
		requestParams.addBodyParameter("password", user.getPassword());
		requestParams.addBodyParameter("os", Tools.getAndroidVerion());
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			requestParams.addBodyParameter("channel_id", channelId);
		}

		Tools.completeRequest(requestParams);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/tLogin",
				requestParams,
				new ProgressRequestCallback<SessionResponse>(context, Tools
						.getString(context, "gta_logging")) {
					@Override
					public void onFailure(HttpException exception, String msg) {
						super.onFailure(exception, msg);
						if (callback != null) {
							callback.onFailed(Errors.DATA, msg);
						}
					}

					@Override
					public void onSuccess(SessionResponse data) {
						super.onSuccess(data);
						if (data != null && data.isSuccess()) {
							Session session = data.getSession();
							try {
								// The account row is written before the session so that
								// saveSession's loadLoginAccount finds it by uuid.
								saveAccount(session, user, AuthInfo.TYPE_GUEST);
								saveSession(context, session);
								excuteAction(context, session.getAction(), true);
								// Only an SdkActivity is finished here, while the platform and
								// OAuth paths finish any Activity.
								if (context instanceof SdkActivity) {
									((SdkActivity) context).finish();
								}
								if (callback != null) {
									AuthInfo authInfo = new AuthInfo(
											session.getToken(),
											session.getUuid());
									authInfo.setAccountType(AuthInfo.TYPE_GUEST);
									callback.onSuccess(authInfo);
								}
							} catch (DbException e) {
								if (callback != null) {
									callback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "DbException");
								}
							}
						} else {
							// When the guest account is re-created, the retried guestLogin does
							// the reporting, so no failure is sent from here.
							boolean reRegister = reRegisterIfAccountExist(
									context, callback, data);
							if (callback != null && !reRegister) {
								callback.onFailed(Errors.DATA,
										data == null ? "" : data.getDesc());
							}
						}
					}

				});
	}

	/**
	 * Guarded on mDbUtils alone. The application context keeps the database helper from holding an
	 * activity that may finish.
	 */
	private void init(Context context) {
		if (mDbUtils == null) {
			mDbUtils = DbUtils.create(context.getApplicationContext(),
					"yz_grarcade.db");
			mHttpUtils = new GtarcadeHttp();
		}
	}

	/**
	 * Also publishes the found account to SdkConfig as the login account, or null when no row
	 * matches.
	 */
	private Account loadLoginAccount(final String uuid) {
		Account account = null;
		try {
			account = mDbUtils.findFirst(Selector.from(Account.class).where(
					"uuid", "=", uuid));
			SdkConfig.getInstance().setLoginAccount(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return account;
	}

	private boolean reRegisterIfAccountExist(Context context,
			LoginCallback callback, final SessionResponse data) {
		// Status 201: drop the stored guest account and run the guest login again
		if (data != null && data.getStatus() == BaseResponse.STATUS_ACCOUNT_UNEXIST) {
			try {
				mDbUtils.delete(Account.class,WhereBuilder.b("type", "=",
						AuthInfo.TYPE_GUEST));
				guestLogin(context, callback);
				return true;
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Reusing the id of an existing row with the same uuid makes saveOrUpdate update that row
	 * instead of adding a second one; the login time is refreshed either way.
	 */
	private void saveAccount(final Session session, final User user, int accountType)
			throws DbException {
		if (session != null) {
			Account account = new Account();
			account.setType(accountType);
			account.setUsername(user.getUsername());
			account.setPassword(user.getPassword());
			account.setUuid(session.getUuid());
			account.setLoginTime(System.currentTimeMillis());

			Account saved = mDbUtils.findFirst(Selector.from(Account.class)
					.where("uuid", "=", session.getUuid()));
			if (saved != null) {
				account.setId(saved.getId());
			}
			SdkConfig.getInstance().setLoginAccount(account);
			mDbUtils.saveOrUpdate(account);
		}
	}

	/**
	 * Returns true only when an account with this uuid is already stored; verify treats false as a
	 * reason to send the user back to the login screen.
	 */
	private boolean saveAccountToDb(String uuid) {
		try {
			Account account = loadLoginAccount(uuid);
			if (account != null) {
				account.setLoginTime(System.currentTimeMillis());
				mDbUtils.saveOrUpdate(account);
				SdkConfig.getInstance().setLoginAccount(account);
				return true;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same upsert by uuid as saveAccount, but stores the OAuth token and user id, and uses the
	 * OAuth display name as the username.
	 */
	private void saveOAuthAccount(final Session session, OAuthUser user)
			throws DbException {
		if (session != null) {
			Account account = new Account();
			account.setType(user.getType());
			account.setAuthToken(user.getToken());
			account.setAuthUser(user.getUserId());
			account.setUsername(user.getShowName());
			account.setLoginTime(System.currentTimeMillis());
			account.setUuid(session.getUuid());

			Account saved = mDbUtils.findFirst(Selector.from(Account.class)
					.where("uuid", "=", session.getUuid()));
			if (saved != null) {
				account.setId(saved.getId());
			}

			SdkConfig.getInstance().setLoginAccount(account);
			mDbUtils.saveOrUpdate(account);
		}
	}

	/**
	 * Clears the preference store before writing, so no value from an earlier session remains; the
	 * sequence then starts from the server's value.
	 */
	private void saveSession(final Context context, final Session session) {
		if (session != null) {
			PreferenceTools.clear(context);
			PreferenceTools.saveString(context,
					"sessionId", session.getSessionId());
			PreferenceTools.saveString(context,
					"sessionKey", session.getSessionKey());
			PreferenceTools.saveInt(context, "sequence",
					session.getSequence());
			PreferenceTools.saveString(context, "token",
					session.getToken());

			loadLoginAccount(session.getUuid());
		}
	}

	/**
	 * Unlike saveSession, this keeps sessionId and sessionKey, and only advances the sequence to
	 * the one verify just sent and stores the new token.
	 */
	private void saveVerifySession(final Context context,
			final Session session, int sequence) {
		if (session != null) {
			PreferenceTools.saveInt(context, "sequence",
					sequence);
			PreferenceTools.saveString(context, "token",
					session.getToken());

			loadLoginAccount(session.getUuid());
		}
	}

	/**
	 * Opens SdkActivity hosting BulletinModel with the Action as an extra; CLEAR_TOP closes
	 * activities above an existing SdkActivity instead of stacking another.
	 */
	private void showBulletin(final Context context, Action action) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.BulletinModel");
		intent.putExtra("login_action", action);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void verifyUi(Context context, Account account) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.VerifyModel");
		intent.putExtra("account", account);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Reuses the stored guest account when there is one. Otherwise it runs the guest-register UI
	 * first and logs in with the credentials that UI returns. A null callback keeps the previous
	 * mCallback.
	 */
	public void guestLogin(final Context context, LoginCallback callback) {
		init(context);
		if (callback != null) {
			mCallback = callback;
		}
		try {
			Account account = mDbUtils.findFirst(Selector.from(Account.class)
					.where("type", "=",
							AuthInfo.TYPE_GUEST));
			if (account == null) {
				UiManager.getInstance().guestRegister(context,
						new OnRequestListener<User>() {
							@Override
							public void onFailed(int code) {
								super.onFailed(code);
								if (mCallback != null) {
									mCallback.onFailed(code, "");
								}
							}

							@Override
							public void onSuccess(User data) {
								guestLoginRequest(context, data, mCallback);
							}
						});
			} else {
				User user = new User(account.getUsername(),
						account.getPassword());
				guestLoginRequest(context, user, mCallback);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks a screen without any network call. With no stored sessionId it opens the login form.
	 * With a sessionId and a stored account it opens the verify screen for the account found first
	 * by login_time. A failed lookup counts as no account.
	 */
	public void login(final Context context, LoginCallback callback) {
		init(context);
		mCallback = callback;
		String sessionId = PreferenceTools.getString(context,
				"sessionId");
		if (TextUtils.isEmpty(sessionId)) {
			loginUi(context);
		} else {
			Account account = null;
			try {
				account = mDbUtils.findFirst(Selector.from(Account.class)
						.orderBy("login_time", true));
			} catch (DbException e) {
			}
			if (account == null) {
				loginUi(context);
			} else {
				verifyUi(context, account);
			}
		}
	}

	public void loginGtarcade(Context context) {
		init(context);
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", GtarcadeLoginModel.class.getName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Checks platform credentials. The password is sent as its MD5 digest, and the captcha fields
	 * are sent only when non-empty.
	 */
	public void loginRequest(final Context context, final String username,
			final String password, String captcha, final String captchaKey,
			final onLoginErrorListener errorListener) {
		init(context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("username", username);
		requestParams.addBodyParameter("password", CryptUtils.getMD5(password));
		requestParams.addBodyParameter("device_id", Tools.getDeviceId(context));
		requestParams.addBodyParameter("os", Tools.getAndroidVerion());
		String channelId = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channelId)) {
			requestParams.addBodyParameter("channel_id", channelId);
		}
		if (!TextUtils.isEmpty(captcha)) {
			requestParams.addBodyParameter("captcha", captcha);
		}
		if (!TextUtils.isEmpty(captchaKey)) {
			requestParams.addBodyParameter("captcha_key", captchaKey);
		}
		Tools.completeRequest(requestParams);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/login", requestParams,
				new ProgressRequestCallback<SessionResponse>(context, Tools
						.getString(context, "gta_logging")) {
					@Override
					public void onSuccess(SessionResponse data) {
						super.onSuccess(data);
						// A null response only shows a toast; neither the callback nor the error
						// listener is told.
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
						} else if (data.isSuccess()) {
							Session session = data.getSession();
							try {
								saveAccount(session, new User(username),
										AuthInfo.TYPE_GTARCADE);
								saveSession(context, session);
								excuteAction(context, session.getAction(), false);
								if (context instanceof Activity) {
									((Activity) context).finish();
								}
								if (mCallback != null) {
									AuthInfo authInfo = new AuthInfo(
											AuthInfo.TYPE_GTARCADE,
											session.getToken(),
											session.getUuid());
									mCallback.onSuccess(authInfo);
								}
							} catch (DbException e) {
								if (mCallback != null) {
									mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "DbException");
								}
							}
						} else {
							// The error listener receives the server status and, as its second
							// argument, this attempt's captchaKey; GtarcadeLoginModel uses the
							// status to decide whether to show a captcha.
							if (errorListener != null) {
								errorListener.onError(data.getStatus(),
										captchaKey);
							}
							ToastUtils.show(context, data.getDesc());
						}
					}

				});
	}

	public void loginUi(Context context) {
		init(context);
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model", "com.elvano.sdk.gtarcade.module.login.LoginModel");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Exchanges an OAuth identity for a session. It uses its own GtarcadeHttp rather than
	 * mHttpUtils and always sends channel_id from Tools.getChannelId.
	 */
	public void oauthRequest(final Context context, final OAuthUser oauthUser) {
		init(context);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("open_id", oauthUser.getUserId());
		requestParams.addBodyParameter("type", "4");
		requestParams.addBodyParameter("open_name",
				oauthUser.getOAuthTypeName());
		requestParams.addBodyParameter("other_ext", oauthUser.getToken());
		requestParams.addBodyParameter("channel_id",
				Tools.getChannelId(context));
		Tools.completeRequest(requestParams);
		GtarcadeHttp gtarcadeHttp = new GtarcadeHttp();
		gtarcadeHttp.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/otherAuth",
				requestParams,
				new ProgressRequestCallback<SessionResponse>(context, Tools
						.getString(context, "gta_logging")) {
					@Override
					public void onSuccess(SessionResponse data) {
						super.onSuccess(data);
						if (data == null) {
							ToastUtils.show(context, Tools.getString(context, "gta_data_exception"));
						} else if (data.isSuccess()) {
							Session session = data.getSession();
							try {
								saveOAuthAccount(session, oauthUser);
								saveSession(context, session);
								excuteAction(context, session.getAction(), false);
								if (context instanceof Activity) {
									((Activity) context).finish();
								}
								if (mCallback != null) {
									AuthInfo authInfo = new AuthInfo(
											oauthUser.getType(),
											session.getToken(),
											session.getUuid());
									authInfo.setUserId(oauthUser.getUserId());
									mCallback.onSuccess(authInfo);
								}
							} catch (DbException e) {
								if (mCallback != null) {
									mCallback.onFailed(BaseResponse.STATUS_DB_EXCEPTION, "DbException");
								}
							}
						} else {
							ToastUtils.show(context, data.getDesc());
						}
					}

				});
	}

	/**
	 * Checks the stored session for account. It never calls init, so mHttpUtils must already exist
	 * from an earlier public entry such as login. When atomic is true, the new sequence and token
	 * are saved and a failed check opens the login screen. When atomic is false, a success is
	 * reported even without a matching stored account, and a failed check does nothing here.
	 */
	void verify(final Context context, final Account account,
			final AtomicBoolean atomic) {
		RequestParams requestParams = new RequestParams();
		final int sequence = completeVerifyParams(context, requestParams);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.platform.example/sdk/v4/verify", requestParams,
				new ProgressRequestCallback<SessionResponse>(context
						.getApplicationContext()) {

					// Overrides the base callback's dialog hook so that the calling Activity is
					// finished instead.
					@Override
					protected void dissmissDialog() {
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}

					@Override
					public void onSuccess(SessionResponse data) {
						super.onSuccess(data);
						if (data != null && data.isSuccess()) {
							Session session = data.getSession();
							// With atomic false and no stored account for the uuid, success is
							// still reported; with atomic true and no stored account, the user is
							// sent to loginUi.
							if (saveAccountToDb(session.getUuid())
									|| !atomic.get()) {
								if (atomic.get()) {
									saveVerifySession(context, session, sequence);
								}
								excuteAction(context, session.getAction(),
										account.isGuest());
								if (mCallback != null) {
									AuthInfo authInfo = new AuthInfo(
											session.getToken(),
											session.getUuid());
									authInfo.setAccountType(account.getType());
									authInfo.setUserId(account.getAuthUser());
									mCallback.onSuccess(authInfo);
								}
							} else {
								loginUi(context);
							}
						} else {
							if (atomic.get()) {
								loginUi(context);
							}
						}
					}

				});
	}
}
