/*
 * Groups the registration calls behind one lazily created shared instance. checkAccount asks the
 * server about a user name, registerGuestAccount creates an account tied to the device id, and two
 * methods launch SdkActivity with a model class name as an Intent extra. Both network calls build
 * RequestParams, finish them with Tools.completeRequest, and send a POST through the single
 * GtarcadeHttp the instance owns. Each reply goes to a ProgressRequestCallback whose overrides
 * first call the base method, then pass results on to an OnRequestListener.
 */
package com.elvano.sdk.gtarcade.module.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.OnRequestListener;
import com.elvano.sdk.gtarcade.module.base.User;

public final class RegisterManager {
	private static RegisterManager registerManager;

	/**
	 * http请求工具
	 */
	private GtarcadeHttp mHttpUtils;

	private RegisterManager() {
		mHttpUtils = new GtarcadeHttp();
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance. Once made,
	 * the object is kept for the rest of the process.
	 */
	public static synchronized RegisterManager getInstance() {
		if (registerManager == null) {
			registerManager = new RegisterManager();
		}
		return registerManager;
	}

	/**
	 * 检测账号是否可以注册
	 * 
	 * @param context
	 * @param value
	 * @param l
	 */
	public void checkAccount(final Context context, String value,
			final OnRequestListener<AccountStatus> l) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", value);
		// completeRequest runs only after every body field is added, as in every request here. New
		// fields must be added above it.
		Tools.completeRequest(params);

		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"https://sdk.platform.example/sdk/v4/checkAccount", params,
				new ProgressRequestCallback<CheckAccountResponse>(context,
						Tools.getString(context, "gta_detecting")) {
					@Override
					public void onSuccess(
							CheckAccountResponse checkAccountResponse) {
						super.onSuccess(checkAccountResponse);
						// A null body shows the generic data error toast, and the listener is not
						// called. The same holds when isSuccess is false, except that the server's
						// desc text is shown instead.
						if (checkAccountResponse == null) {
							ToastUtils.show(context,
									Tools.getString(context, "gta_data_exception"));
						} else if (checkAccountResponse.isSuccess()) {
							AccountStatus accountStatus = checkAccountResponse
									.getAccountStatus();
							// The listener is optional here; without one, the check only shows
							// toasts on errors.
							if (l != null) {
								l.onSuccess(accountStatus);
							}
						} else {
							ToastUtils.show(context,
									checkAccountResponse.getDesc());
						}

					}
				});
	}

	/**
	 * 新密码
	 * 
	 * @param context
	 * @param value
	 */
	public void newPasswordSettings(Context context, String value,
			String mobileCode) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel");
		intent.putExtra("mobile", value);
		intent.putExtra("mobile_code_key", mobileCode);
		context.startActivity(intent);
		// When the context is an Activity, that Activity is finished so the new screen replaces
		// it. Any other kind of context is left as it is.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	/**
	 * 注册
	 * 
	 * @param context
	 */
	public void register(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.register.RegisterModel");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity,
		// such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 注册游客账号
	 * 
	 * @param context
	 * @param listener
	 */
	public void registerGuestAccount(final Context context,
			final OnRequestListener<User> listener) {
		RequestParams requestParams = new RequestParams();
		// type and device_id are always sent, while channel_id is sent only when the configured
		// channel is non-empty.
		requestParams.addBodyParameter("type", "6");
		requestParams.addBodyParameter("device_id",
				Tools.getDeviceId(context));
		String channel = SdkManager.getInstance().getConfig().getChannel();
		if (!TextUtils.isEmpty(channel)) {
			requestParams.addBodyParameter("channel_id", channel);
		}

		Tools.completeRequest(requestParams);
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"https://sdk.platform.example/sdk/v4/register", requestParams,
				new ProgressRequestCallback<RegisterResponse>(context,
						Tools.getString(context, "gta_registering")) {
					@Override
					public void onSuccess(RegisterResponse response) {
						super.onSuccess(response);
						if (response == null) {
							ToastUtils.show(context,
									Tools.getString(context, "gta_data_exception"));
						} else if (response.isSuccess()) {
							listener.onSuccess(response.getUser());
						} else {
							// Unlike checkAccount, a refusal from the server reaches the listener
							// as its status code, and a transport error arrives as the exception
							// code. A null body still only shows a toast.
							listener.onFailed(response.getStatus());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						listener.onFailed(error.getExceptionCode());
					}
				});
	}
}
