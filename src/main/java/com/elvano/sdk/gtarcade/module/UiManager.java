/*
 * Gives one entry point for account screens. Most methods pass the call straight to the login,
 * logout, register or upgrade manager singletons. loadWeb instead builds its own SdkActivity
 * intent carrying the web model.
 */
package com.elvano.sdk.gtarcade.module;

import android.content.Context;
import android.content.Intent;

import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.LoginCallback;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.account.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.exit.LogoutCallback;
import com.elvano.sdk.gtarcade.module.exit.LogoutManager;
import com.elvano.sdk.gtarcade.module.login.LoginManager;
import com.elvano.sdk.gtarcade.module.register.RegisterManager;

public class UiManager {

	/**
	 * Created lazily on first use. The class holds no other state, so the instance only serves as
	 * a shared access point.
	 */
	private static UiManager sUiManager;

	public static UiManager getInstance() {
		if (sUiManager == null) {
			sUiManager = new UiManager();
		}
		return sUiManager;
	}

	/**
	 * Opens the web screen without the SINGLE_TOP flag.
	 */
	public void loadWeb(Context ctx, String url) {
		loadWeb(ctx, url, false);
	}

	/**
	 * 加载WebView
	 * 
	 * @param ctx
	 * @param url
	 * @param singleTop
	 *            是否以 SINGLE_TOP 方式启动
	 */
	public void loadWeb(Context ctx, String url, boolean singleTop) {
		// The intent carries the web model, the URL, and the dialog-style extra set to false. The
		// model value must match a class name SdkActivity can load.
		Intent intent = new Intent(ctx, SdkActivity.class);
		intent.putExtra("model", Constants.WEB_MODEL);
		intent.putExtra(Constants.KEY_WEB_URL, url);
		intent.putExtra(Constants.KEY_DIALOG_STYLE, false);
		// With SINGLE_TOP, an SdkActivity already at the top of the task gets this intent through
		// onNewIntent instead of a new instance being created.
		if (singleTop) {
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// NEW_TASK is always added because ctx may be an Application or another non-Activity
		// context, which cannot start an activity without this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	public void login(Context ctx, LoginCallback callback) {
		LoginManager.getInstance().login(ctx, callback);
	}

	public void loginRequest(Context ctx, String username, String password) {
		// Passes empty strings for the two extra arguments and a null listener, so the caller gets
		// no result back through this method.
		LoginManager.getInstance().loginRequest(ctx, username, password, "", "", null);
	}

	public void logout(Context ctx, LogoutCallback callback) {
		LogoutManager.getInstance().logout(ctx, callback);
	}

	public void register(Context ctx) {
		RegisterManager.getInstance().register(ctx);
	}

	public void guestLogin(Context context, LoginCallback callback) {
		LoginManager.getInstance().guestLogin(context, callback);
	}

	public void guestUpgrade(Context context) {
		UpgradeManager.getInstance().guestUpgrade(context);
	}

	public void guestRegister(Context context, OnRequestListener<User> listener) {
		RegisterManager.getInstance().registerGuestAccount(context, listener);
	}
}
