/*
 * Links the current guest account to a Gtarcade or a third-party account. The entry points open
 * SdkActivity with a "model" extra that names the screen to show. Those screens call back into
 * gtarcadeRequest or oAuthUpgrade, which post a request for the stored session and, on success,
 * rewrite the shared Account, save the new sequence and open the success screen. The one
 * AccountLinkCallback stored by accountLink is fired by notifyLinkSuccess when that success screen
 * is destroyed. queryLinkStatus is a separate request that reports the server's link result
 * string.
 */
package com.elvano.sdk.gtarcade.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.AuthInfo;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Errors;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

public final class UpgradeManager {

	public static final String NEWACCOUNT = "updataNewAccount";
	private static UpgradeManager sGuestUpdataManager = null;
	private GtarcadeHttp mHttpUtils;
	/**
	 * Set by accountLink and held until notifyLinkSuccess fires it; a second accountLink call
	 * before then replaces the first callback.
	 */
	private AccountLinkCallback mLinkCallback;

	private UpgradeManager() {
		mHttpUtils = new GtarcadeHttp();
	}

	/**
	 * Builds the single instance on first use; synchronized so that callers racing on the first
	 * call share one instance and one GtarcadeHttp.
	 */
	public static synchronized UpgradeManager getInstance() {
		if (sGuestUpdataManager == null) {
			sGuestUpdataManager = new UpgradeManager();
		}
		return sGuestUpdataManager;
	}

	public void accountLink(Context context,int linkType, AccountLinkCallback linkCallback) {
		this.mLinkCallback = linkCallback;
		// Facebook, Twitter and Google open the tip screen with that link type, and Gtarcade opens
		// the form with a close button. Any other type opens nothing, but its callback is still
		// stored.
		switch(linkType){
		case AuthInfo.TYPE_FACEBOOK:
		case AuthInfo.TYPE_TWITTER:
		case AuthInfo.TYPE_GOOGLE:
			accountLinkUi(context, linkType);
			break;
		case AuthInfo.TYPE_GTARCADE:
			gtarcadeUpgradeUi(context,true);
			break;
		default:
			break;
		}
	}

	void accountLinkUi(Context context,int type) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.UpgradeTipModel");
		intent.putExtra("link_type",type);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * showClose is true when this is called from accountLink and false when called from the tip
	 * screen.
	 */
	void gtarcadeUpgradeUi(Context context,boolean showClose) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.UpgradeAccountModel");
		intent.putExtra("show_close",showClose);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Works like accountLinkUi but puts no "link_type" extra, so UpgradeTipModel falls back to
	 * link type 0.
	 */
	public void guestUpgrade(Context context) {	
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.UpgradeTipModel");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	
	void gtarcadeRequest(final Context context, final String newAccount,
			final String pwd, String type) {
		String uuid = Tools.getUuid(context);
		String sessionId = PreferenceTools.getString(context, "sessionId");
		// Sends the stored sequence plus one, and saves it back only after the server accepts. For
		// example, a stored 7 sends 8 and stores 8 on success, while a rejected or failed request
		// leaves 7 in place.
		final int newSequence = PreferenceTools.getInt(context, "sequence") + 1;
		String sessionKey = PreferenceTools.getString(context, "sessionKey");

		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", uuid);
		params.addBodyParameter("username", newAccount);
		// Only the MD5 digest of the password is sent, and updateGtarcadeAccount stores the same
		// digest.
		params.addBodyParameter("password", CryptUtils.getMD5(pwd));
		params.addBodyParameter("type", type);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("sequence", String.valueOf(newSequence));
		Tools.completeRequest(params, sessionKey);

		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.provider.example/sdk/v4/changeAccount", params,
				new ProgressRequestCallback<BaseResponse>(context,
						Tools.getString(context, "gta_linking")) {

					@Override
					public void onSuccess(BaseResponse t) {
						super.onSuccess(t);
						// A null body gives a data-error toast. A success updates the local
						// account, opens the success screen and finishes the calling screen. A
						// server error toasts its description and leaves the form open.
						if (t == null) {
							ToastUtils.show(context,
									Tools.getString(context, "gta_data_exception"));
						} else if (t.isSuccess()) {
							updateGtarcadeAccount(context, newAccount,pwd, newSequence);
							guestUpgradeSuccess(context, Tools.getString(context,"gta_gtarcade"), newAccount);
							if (context instanceof Activity) {
								((Activity)context).finish();
							}
						} else {
							ToastUtils.show(context, t.getDesc());
						}
					}
		});
	}

	/**
	 * Changes the shared Account from SdkConfig in place, so the SDK sees the new name, password
	 * digest and Gtarcade type at once, then writes it to the database. A database error is only
	 * printed, and the sequence is saved anyway. The old username it returns is ignored by the
	 * shown caller.
	 */
	private String updateGtarcadeAccount(Context context, String newAccount,String pwd, int sequence) {
		Account account = SdkConfig.getInstance().getAccount();
		String oldAccount = account.getUsername();
		account.setUsername(newAccount);
		account.setPassword(CryptUtils.getMD5(pwd));
		account.setType(AuthInfo.TYPE_GTARCADE);
		try {
			DbUtils.create(context,"yz_grarcade.db").update(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		PreferenceTools.saveInt(context, "sequence", sequence);
		return oldAccount;
	}

	/**
	 * Follows the same flow as gtarcadeRequest for a third-party user. The uuid comes from the
	 * stored Account rather than the device, and the OAuth user id, type name and token replace
	 * the name and password.
	 */
	public void oAuthUpgrade(final Context context, final OAuthUser user) {

		Account account = SdkConfig.getInstance().getAccount();
		String sessionId = PreferenceTools.getString(context, "sessionId");
		final int newSequence = PreferenceTools.getInt(context, "sequence") + 1;
		String sessionKey = PreferenceTools.getString(context, "sessionKey");
		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", account.getUuid());
		params.addBodyParameter("open_id", user.getUserId());
		params.addBodyParameter("open_name", user.getOAuthTypeName());
		params.addBodyParameter("type", "4"); // 4 第三方账号
		params.addBodyParameter("other_ext", user.getToken());
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("sequence", String.valueOf(newSequence));
		Tools.completeRequest(params, sessionKey);
		Log.e("ddddd", "aaaa");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.provider.example/sdk/v4/otherAccountUpgrade",	params, new ProgressRequestCallback<BaseResponse>(context,
				Tools.getString(context, "gta_linking")) {
					@Override
					public void onSuccess(BaseResponse t) {
						super.onSuccess(t);
						Log.e("ddddd", "bbbb");
						if (t == null) {
							ToastUtils.show(context,Tools.getString(context, "gta_data_exception"));
						} else if (t.isSuccess()) {
							updateOAuthAccount(context, user,newSequence);
							guestUpgradeSuccess(context, user.getOAuthTypeName(),user.getShowName());
							if (context instanceof Activity) {
								((Activity)context).finish();
							}
						} else {
							ToastUtils.show(context, t.getDesc());
						}
					}
		});
	}
	
	/**
	 * Sets the shared Account's name, type, token and user id from the OAuth user and leaves the
	 * password unchanged. A database error is only printed, and the sequence is saved regardless.
	 */
	private void updateOAuthAccount(Context context, OAuthUser oAuthUser,int newSequence) {
		Account account = SdkConfig.getInstance().getAccount();
		account.setUsername(oAuthUser.getShowName());
		account.setType(oAuthUser.getType());
		account.setAuthToken(oAuthUser.getToken());
		account.setAuthUser(oAuthUser.getUserId());
		try {
			DbUtils.create(context,"yz_grarcade.db").update(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		PreferenceTools.saveInt(context, "sequence", newSequence);
	}

	/**
	 * Tells the game at once through its GuestUpgradeCallback, when a config and callback exist.
	 * The AccountLinkCallback is fired later, from the success screen's onDestroy.
	 */
	private void guestUpgradeSuccess(Context context, String accountTypeName,String newAccount) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.GuestUpgradeSuccessModel");
		intent.putExtra("account_type_name", accountTypeName);
		intent.putExtra("account", newAccount);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		
		GameConfig gameConfig = SdkManager.getInstance().getConfig();
		if (gameConfig !=null) {
			GuestUpgradeCallback guestUpgradeCallback = gameConfig.getGuestUpgradeCallback();
			if (guestUpgradeCallback !=null) {
				guestUpgradeCallback.onCompleted();
			}
		}
	}

	/**
	 * Sends only "session_id", with an underscore, and completes the parameters without the
	 * session key. Nothing here changes the stored sequence.
	 */
	public void queryLinkStatus(final Context context,final LinkStatusCallback callback) {
		String sessionId = PreferenceTools.getString(context,"sessionId");
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id", sessionId);
		Tools.completeRequest(params);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, "https://sdk.provider.example/sdk/v4/getAllUserType",params, new ProgressRequestCallback<LinkStatusResponse>(context) {

			@Override
			public void onFailure(HttpException e, String msg) {
				// Because this override replaces the base failure handling, the dialog is closed
				// here by hand. A failure that carries a null exception reaches no callback.
				dissmissDialog();
				if (callback!=null && e!=null) {
					callback.onFailed(e.getExceptionCode(),msg);
				}
			}

			@Override
			public void onSuccess(LinkStatusResponse t) {
				super.onSuccess(t);
				if (t == null) {
					if (callback!=null) {
						callback.onFailed(Errors.DATA,Tools.getString(context,"gta_data_exception"));
					}
				} else if (t.isSuccess()) {
					LinkStatus linkStatus = t.getLinkStatus();
					// A success status alone is not enough: the data object must exist and hold a
					// non-empty result string, or the caller gets Errors.DATA.
					if (linkStatus!=null && !TextUtils.isEmpty(linkStatus.getResult())) {
						if (callback!=null) {
							callback.onSuccess(linkStatus.getResult());
						}
					}else{
						if (callback!=null) {
							callback.onFailed(Errors.DATA,Tools.getString(context,"gta_data_exception"));
						}
					}
				} else {
					if (callback!=null) {
						callback.onFailed(t.getStatus(),t.getDesc());
					}
				}
			}
		});
	}

	/**
	 * Fires the stored callback at most once and then clears it, so a later success screen with no
	 * new accountLink call reports nothing.
	 */
	public void notifyLinkSuccess() {
		if (mLinkCallback!=null) {
			mLinkCallback.onSuccess();
			mLinkCallback = null;
		}
	}

}
